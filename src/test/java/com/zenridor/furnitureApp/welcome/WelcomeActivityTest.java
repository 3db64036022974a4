/*
 * Builds WelcomeActivity from the launch intent the package manager resolves, and checks the
 * five-second countdown, the skip link, the back-key exit dialog, and the image loader disk cache
 * the application sets up. started is the application shadow's queue of started activities.
 * assertSyncStartedOnce takes SyncActivity off that queue, then idles 10 s to prove that no second
 * start follows, for example one from the countdown after a skip.
 */
package com.zenridor.furnitureApp.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.paipai.core.util.CoreConstants;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.app.PaipaiApplication;
import com.zenridor.furnitureApp.sync.SyncActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The welcome screen: start, skip, and leave (with the app's ConfirmAlertDialog). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * getNextStartedActivity removes what it returns, so each start can be seen only once.
	 */
	private final ShadowApplication started = shadowOf(app);

	/** The manifest's launcher activity, started the way the launcher starts it. */
	private ActivityController<WelcomeActivity> build() {
		// The intent comes from the manifest's launcher entry, so a wrong launcher declaration
		// fails here.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(WelcomeActivity.class, intent);
	}

	private WelcomeActivity launch() {
		return build().setup().get();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private void assertSyncStartedOnce() {
		Intent next = started.getNextStartedActivity();
		assertEquals(SyncActivity.class.getName(), next.getComponent().getClassName());
		idle(10000);
		assertNull(started.getNextStartedActivity());
	}

	@Test
	public void startCountsDownThenOpensSyncOnce() {
		// The application's init must have run before any activity: the context constant is set
		// and ImageLoader is initialised.
		assertTrue(app instanceof PaipaiApplication);
		assertSame(app, CoreConstants.CONTEXT);
		assertTrue(ImageLoader.getInstance().isInited());
		long start = SystemClock.elapsedRealtime();
		// Only create runs, so the first countdown text can be read before the timer ticks.
		ActivityController<WelcomeActivity> controller = build().create();
		WelcomeActivity welcome = controller.get();
		TextView time = welcome.findViewById(R.id.tv_time_picker);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.lly_time).getVisibility());
		List<String> shown = new ArrayList<>(Arrays.asList(text(time)));
		// The rest of the lifecycle starts the countdown, and the welcome picture must already be
		// loaded.
		controller.start().postCreate(null).resume().visible();
		assertNotNull("welcome picture",
				((BitmapDrawable) ((ImageView) welcome.findViewById(R.id.imageView)).getDrawable()).getBitmap());
		// Steps in 100 ms of looper time, records each change of the text, and requires that
		// nothing starts before the finish; the loop gives up after 10 s of clock time.
		while (!welcome.isFinishing() && SystemClock.elapsedRealtime() - start < 10000) {
			if (!shown.get(shown.size() - 1).equals(text(time))) {
				shown.add(text(time));
			}
			assertNull(started.getNextStartedActivity());
			idle(100);
		}
		// onTick truncates, so a last tick under a second before the end may show "0秒"
		assertEquals(Arrays.asList("5秒", "4秒", "3秒", "2秒", "1秒"), shown.subList(0, 5));
		assertTrue(shown.size() == 5 || shown.get(5).equals("0秒") && shown.size() == 6);
		// The finish must come 5000 ms after the start, give or take 200 ms.
		assertEquals(5000, SystemClock.elapsedRealtime() - start, 200);
		assertTrue(welcome.isFinishing());
		assertSyncStartedOnce();
	}

	/** Pictures are cached on disk at most 2000 files, the least recently used going first. */
	@Test
	public void diskCacheKeepsAtMost2000Pictures() throws Exception {
		// Destroying and then calling the application's initImageLoader gives a fresh loader with
		// the app's own cache settings.
		ImageLoader.getInstance().destroy();
		ReflectionHelpers.callInstanceMethod(app, "initImageLoader");
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		// 2001 entries, one more than the limit.
		for (int i = 0; i <= 2000; i++) {
			cache.save("http://127.0.0.1/" + i + ".png", new ByteArrayInputStream(new byte[] {1}), null);
		}
		// Trimming may lag behind the saves, so this polls up to 100 × 50 ms while more than 2000
		// files ending in .0 remain in the cache directory.
		for (int i = 0; i < 100 && cache.getDirectory().list((dir, name) -> name.endsWith(".0")).length > 2000; i++) {
			Thread.sleep(50);
		}
		// The first entry saved is the least recently used, so it is the one removed, while the
		// newest stays.
		assertNull(cache.get("http://127.0.0.1/0.png"));
		assertNotNull(cache.get("http://127.0.0.1/2000.png"));
	}

	@Test
	public void jumpOpensSyncAtOnceAndOnlyOnce() {
		WelcomeActivity welcome = launch();
		// A tap on skip finishes at once and opens sync without waiting for the countdown.
		welcome.findViewById(R.id.tv_jump).performClick();
		assertTrue(welcome.isFinishing());
		assertSyncStartedOnce();
	}

	private Dialog pressBack(WelcomeActivity welcome) {
		// dispatchKeyEvent must report the key as handled, and idle(0) runs the posted work that
		// shows the dialog.
		assertTrue(welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void backAsksAndConfirmFinishesWithoutSync() {
		WelcomeActivity welcome = launch();
		Dialog dialog = pressBack(welcome);
		assertEquals("温馨提示", text(dialog.findViewById(R.id.tv_title)));
		assertEquals("您确定要退出家具村吗？", text(dialog.findViewById(R.id.textView1)));
		assertEquals("取消", text(dialog.findViewById(R.id.btn_cancel)));
		TextView confirm = dialog.findViewById(R.id.btn_confirm);
		assertEquals("确定", text(confirm));
		confirm.performClick();
		assertTrue(welcome.isFinishing());
		// Ten seconds outlast the countdown, so after confirming, its end must not open sync.
		idle(10000);
		assertNull(started.getNextStartedActivity());
	}

	@Test
	public void backThenCancelStaysAndCountdownStillOpensSync() {
		WelcomeActivity welcome = launch();
		Dialog dialog = pressBack(welcome);
		// Cancel only closes the dialog; the countdown keeps running and opens sync once after 5
		// s.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(welcome.isFinishing());
		idle(5000);
		assertSyncStartedOnce();
	}
}
