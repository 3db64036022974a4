/*
 * Each test starts the local sync server, stopping it where a failure is wanted, and runs
 * SyncActivity. In every path tested here SyncActivity ends by opening HomePageActivity with a
 * toast telling the outcome. syncAndWait drives the whole path, with real background requests,
 * through TestServer.waitForNextActivity. The remaining tests only create the activity, or hand it
 * a reply directly through requestDidSuccess.
 */
package com.zenridor.furnitureApp.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.jd.paipai.core.db.CoreDB;
import com.jd.paipai.core.network.FinalRequest;
import com.zenridor.furnitureApp.TestServer;
import com.zenridor.furnitureApp.domain.Photo;
import com.zenridor.furnitureApp.domain.Photol;
import com.zenridor.furnitureApp.domain.Post;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.domain.Slide_cat;
import com.zenridor.furnitureApp.domain.Term;
import com.zenridor.furnitureApp.domain.Termsgl;
import com.zenridor.furnitureApp.homepage.HomePageActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The sync against the stand-in, and its two failure paths. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/** Starts SyncActivity (as SyncActivity.launch does) and waits for the home page it opens, with the toast. */
	private void syncAndWait(String toast) throws Exception {
		// setup runs create through resume, which starts the sync request.
		ActivityController<SyncActivity> sync = Robolectric.buildActivity(SyncActivity.class).setup();
		Intent next = TestServer.waitForNextActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The activity finishes itself once it has opened the home page.
		assertTrue(sync.get().isFinishing());
		sync.pause().stop().destroy();
	}

	@Test
	public void syncStoresSampleDataAndOpensHome() throws Exception {
		// The toast reports that the database was updated.
		syncAndWait("更新完数据库");
		// The row counts are those of the sample data the server sends.
		assertEquals(6, CoreDB.findAll(Slide_cat.class).size());
		assertEquals(6, CoreDB.findAll(Slide.class).size());
		assertEquals(8, CoreDB.findAll(Term.class).size());
		assertEquals(5, CoreDB.findAll(Termsgl.class).size());
		assertEquals(5, CoreDB.findAll(Post.class).size());
		assertEquals(6, CoreDB.findAll(Photo.class).size());
		assertEquals(6, CoreDB.findAll(Photol.class).size());
		// pictures come from each post's smeta, linked to it by post_id
		Post post = CoreDB.findAllByWhere(Post.class, "id=1").get(0);
		assertTrue(post.getThumb().endsWith("/post_1_thumb.png"));
		// Ordering by _id keeps the save order, so index 1 is the post's second photo.
		List<Photo> photos = CoreDB.findAllByWhere(Photo.class, "post_id=1", "_id");
		assertEquals(2, photos.size());
		assertTrue(photos.get(1).getUrl().endsWith("/post_1_photo_2.png"));
		assertTrue(CoreDB.findAllByWhere(Photol.class, "post_id=5").get(0).getUrl().endsWith("/post_5_photol_1.png"));
		long syncTime = PreferenceManager.getDefaultSharedPreferences(app).getLong("sync_time", 0);
		// sync_time is stored in seconds, and must be within 600 of now.
		assertEquals(System.currentTimeMillis() / 1000, syncTime, 600);
	}

	@Test
	public void failedRequestStillOpensHome() throws Exception {
		// With nothing listening, the request fails and the failure toast shows, but the home page
		// still opens.
		TestServer.stop();
		try {
			syncAndWait("网络请求失败");
		} finally {
			// Restarting in finally puts the server back on the same port, which the app's address
			// setting still names, for later tests.
			TestServer.start();
		}
	}

	/** A reply that maps to no T_SYNC is passed over, without a crash. */
	@Test
	public void replyThatIsNoSyncIsPassedOver() throws Exception {
		ActivityController<SyncActivity> sync = Robolectric.buildActivity(SyncActivity.class).create();
		// This reply holds only a non-numeric jstime, so it maps to no sync object; the activity
		// must stay open and not crash.
		sync.get().requestDidSuccess("syncRequest", new JSONObject("{\"jstime\":\"soon\"}"));
		assertFalse(sync.get().isFinishing());
		sync.pause().stop().destroy();
	}

	@Test
	public void noNetworkOpensHome() throws Exception {
		// A null active network makes the app see no connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Only create runs, and it already shows the toast, finishes and opens the home page.
		ActivityController<SyncActivity> sync = Robolectric.buildActivity(SyncActivity.class).create();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertTrue(sync.get().isFinishing());
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// finishing in onCreate skips onPause, so a request sent now would open the home page a second time
		assertFalse(FinalRequest.isRequestExist("syncRequest"));
		sync.destroy();
	}
}
