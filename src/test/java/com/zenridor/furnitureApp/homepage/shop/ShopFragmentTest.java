/*
 * Runs the sample sync, opens the home page, switches to the shop tab, and checks that each of the
 * four radio tabs loads its category's slide into one shared ImageView. Slides are told apart by
 * the colour of pixel (0, 0), since each sample slide is one plain colour. The ImageView is sized
 * to the screen width and keeps the picture's 40:30 ratio.
 */
package com.zenridor.furnitureApp.homepage.shop;

import static com.zenridor.furnitureApp.homepage.HomePageActivityTest.idle;
import static com.zenridor.furnitureApp.homepage.HomePageActivityTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.jd.paipai.core.db.CoreDB;
import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.TestServer;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.homepage.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop tab of the home page; each sample slide is a plain 40x30 picture of its own colour. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

	private static void showsSlide(ImageView picture, int rgb) throws InterruptedException {
		waitForPicture(picture, 40);
		// Masking with 0xffffff drops the alpha byte so only RGB is compared, and hex strings make
		// a mismatch readable.
		assertEquals(Integer.toHexString(rgb), Integer.toHexString(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) & 0xffffff));
	}

	@Test
	public void checkedTabShowsItsCategorysSlideAtScreenWidth() throws Exception {
		HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, TestServer.syncSampleData()).setup().get();
		activity.findViewById(R.id.container_tab2).performClick();
		idle(100);
		View shop = activity.getSupportFragmentManager().findFragmentByTag(ShopFragment.TAG).getView();
		RadioGroup tabs = (RadioGroup) shop.findViewById(R.id.header_check_group);
		ImageView picture = (ImageView) shop.findViewById(R.id.imageView);
		assertEquals(4, tabs.getChildCount());
		// The shop-info tab is checked from the start.
		assertEquals(R.id.header_shop_info, tabs.getCheckedRadioButtonId());
		showsSlide(picture, 0xf200bb); // category 2
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, picture.getLayoutParams().width);
		// The height follows the 40:30 ratio; for a 480-pixel width it is round(480 × 30 / 40) =
		// 360.
		assertEquals(Math.round(width * 30 / 40f), picture.getLayoutParams().height);

		// Deleting category 3's slides first means the contact-us tab has nothing to show.
		CoreDB.deleteByWhere(Slide.class, "slide_cid='3'");
		shop.findViewById(R.id.header_contact_us).performClick();
		// With no slide, the previous picture must not stay; either no drawable or a drawable
		// without a bitmap counts as cleared.
		assertTrue(picture.getDrawable() == null || ((BitmapDrawable) picture.getDrawable()).getBitmap() == null);
		shop.findViewById(R.id.header_shop_location).performClick();
		showsSlide(picture, 0xa50040); // category 4
		shop.findViewById(R.id.header_lastest_action).performClick();
		showsSlide(picture, 0xf2607d); // category 6
	}
}
