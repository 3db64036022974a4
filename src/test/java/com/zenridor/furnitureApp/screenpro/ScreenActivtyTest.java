/*
 * Uses the synced sample data and a resumed HomePageActivity, and moves only the looper clock to
 * test the idle timer that opens ScreenActivty. A touch restarts the five-minute count. The
 * slideshow that opens is checked with HomePageActivityTest's picture and pager helpers.
 */
package com.zenridor.furnitureApp.screenpro;

import static com.zenridor.furnitureApp.homepage.HomePageActivityTest.assertPagesAndDotsMove;
import static com.zenridor.furnitureApp.homepage.HomePageActivityTest.idle;
import static com.zenridor.furnitureApp.homepage.HomePageActivityTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.paipai.core.db.CoreDB;
import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.TestServer;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screensaver: five idle minutes on the home page open the slideshow of category-1 slides. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivtyTest {
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		Intent intent = TestServer.syncSampleData();
		home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
	}

	@Test
	public void fiveUntouchedMinutesOpenTheSlideshow() throws Exception {
		// Four minutes, then a touch, then four more: eight minutes in all but only four since the
		// touch, so nothing opens yet.
		idle(4 * 60000);
		home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		idle(4 * 60000);
		assertNull(shadowOf(home).getNextStartedActivity());
		// One more minute reaches five untouched minutes, and the slideshow is started.
		idle(60000);
		Intent screen = shadowOf(home).getNextStartedActivity();
		assertEquals(ScreenActivty.class.getName(), screen.getComponent().getClassName());

		ScreenActivty activity = Robolectric.buildActivity(ScreenActivty.class, screen).setup().get();
		ViewGroup slides = (ViewGroup) activity.findViewById(R.id.header_view_pager);
		// The pager's first page holds the first slide picture, 40 pixels wide.
		waitForPicture((ImageView) ((ViewGroup) slides.getChildAt(0)).getChildAt(0), 40);
		// The sample data has two category-1 slides.
		assertPagesAndDotsMove(slides, 2);
	}

	@Test
	public void withoutCategoryOneSlidesNothingOpens() {
		// Without any category-1 slide the timer opens nothing, and the slideshow finishes at once
		// even when started directly.
		CoreDB.deleteByWhere(Slide.class, "slide_cid='1'");
		idle(6 * 60000);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(Robolectric.buildActivity(ScreenActivty.class).setup().get().isFinishing());
	}
}
