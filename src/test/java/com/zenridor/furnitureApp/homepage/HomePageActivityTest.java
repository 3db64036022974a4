/*
 * Each test first runs the app's real sync against the local sync server through
 * TestServer.syncSampleData and keeps the home-page intent it produced. It then builds
 * HomePageActivity from that intent and drives the product tab by tapping grid cells, which are
 * found by their visible text. All timing runs on Robolectric's paused main looper: idle moves the
 * clock, and waitForPicture mixes real sleeps with idling so that image loads on background
 * threads can finish. texts, cell and tap read the view tree as lists of shown strings, so the
 * assertions compare what a user would read, in layout order. idle, waitForPicture and
 * assertPagesAndDotsMove are public static and reused by the shop and screensaver tests.
 */
package com.zenridor.furnitureApp.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.paipai.core.db.CoreDB;
import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.TestServer;
import com.zenridor.furnitureApp.domain.Term;
import com.zenridor.furnitureApp.homepage.product.ProductDetailFragment;
import com.zenridor.furnitureApp.homepage.product.ProductFragment;
import com.zenridor.furnitureApp.homepage.product.ProductListFragment;
import com.zenridor.furnitureApp.homepage.shop.ShopFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The product tab of the home page, on the catalogue the app's own sync stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough that the detail's list rows are laid out too
public class HomePageActivityTest {
	/**
	 * The intent the sync opened; every HomePageActivity in a test is built from it so it gets the
	 * same extras.
	 */
	private Intent home;
	private HomePageActivity activity;

	@Before
	public void setUp() throws Exception {
		// The sync runs again for every test because each test starts with new app files, and so
		// with an empty database.
		home = TestServer.syncSampleData();
	}

	private void open() {
		activity = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
		// 100 ms of looper time lets posted work such as fragment transactions and adapter loads
		// run before views are read.
		idle(100);
	}

	public static void idle(long ms) {
		// idleFor moves the paused clock forward and runs every task due by then; no real time
		// passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The shown texts under v, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Depth-first with the parent before its children, so a header's text comes before the
		// texts of the cells that follow it; isShown is false when the view or any ancestor is
		// hidden, so such text is left out.
		if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
		// Non-ViewGroups end the loop at once, which ends the recursion.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** Lets ImageLoader fetch from the stand-in until the view shows a picture of that width (20 s at most). */
	public static void waitForPicture(ImageView view, int width) throws InterruptedException {
		// Loops until the drawable is a BitmapDrawable of exactly the wanted width, so a
		// placeholder or a bitmap of another size keeps it waiting, for at most 200 rounds of 100
		// ms real sleep plus 10 ms of looper time each.
		for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width); i++) {
			Thread.sleep(100);
			idle(10);
		}
		// Repeated as an assertion so that a timeout fails with the width actually seen.
		assertEquals(width, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	private GridView grid(String tag, int id) {
		// The fragment is looked up by tag, so this throws if that fragment has not been added
		// yet.
		return (GridView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
	}

	private static View cell(GridView grid, String text) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only children that are laid out are searched, so the text must be on screen for the
			// cell to be found.
			if (texts(grid.getChildAt(i)).contains(text)) return grid.getChildAt(i);
		}
		throw new AssertionError(text + " not in " + texts(grid));
	}

	private static void tap(GridView grid, String text) {
		View cell = cell(grid, text);
		// The adapter position, not the child index, is what the item click and the item id lookup
		// expect.
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
		idle(100);
	}

	private void pressBack() {
		// Both the down and the up event are sent, so a back handler acting on either one fires.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	@Test
	public void productTabShowsEnabledChildCategoriesUnderTheirParents() throws Exception {
		open();
		GridView grid = grid(ProductFragment.TAG, R.id.gridview);
		// Each enabled parent comes as a header followed by its enabled children, in the sample
		// data's order.
		assertEquals(Arrays.asList("客厅家具", "沙发", "茶几", "电视柜", "卧室家具", "衣柜", "床"), texts(grid));
		// The picture fetched for that category is expected to be 32 pixels wide.
		waitForPicture((ImageView) cell(grid, "衣柜").findViewById(R.id.imageView), 32);
	}

	@Test
	public void childCategoryOpensItsProductGridWithHeader() {
		open();
		tap(grid(ProductFragment.TAG, R.id.gridview), "沙发");
		GridView grid = grid(ProductListFragment.TAG, R.id.asset_grid);
		// Products are laid out two per row.
		assertEquals(2, grid.getNumColumns());
		List<String> texts = texts(grid);
		String header = texts.get(0);
		// The first cell is a header naming both the parent and the chosen child category.
		assertTrue(header, header.contains("客厅家具") && header.contains("沙发"));
		assertEquals(Arrays.asList("布艺沙发", "真皮沙发"), texts.subList(1, texts.size()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
		// Tapping the header cell shows a toast rather than opening a product.
		tap(grid, header);
		assertEquals("Header " + header + " was tapped.", ShadowToast.getTextOfLatestToast());
		// performLongClick returns true only when a long-click listener handled it.
		assertTrue(cell(grid, header).performLongClick());
		assertEquals("Header " + header + " was long pressed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void categoryWithoutProductsShowsTheEmptyView() {
		open();
		tap(grid(ProductFragment.TAG, R.id.gridview), "电视柜");
		GridView grid = grid(ProductListFragment.TAG, R.id.asset_grid);
		// No rows at all, and the grid's empty view is shown in their place.
		assertEquals(0, grid.getCount());
		assertTrue(grid.getEmptyView().isShown());
	}

	@Test
	public void productOpensItsDetailWithAutoScrollingPhotos() throws Exception {
		open();
		tap(grid(ProductFragment.TAG, R.id.gridview), "沙发");
		tap(grid(ProductListFragment.TAG, R.id.asset_grid), "真皮沙发");
		View detail = activity.getSupportFragmentManager().findFragmentByTag(ProductDetailFragment.TAG).getView();
		ListView list = (ListView) detail.findViewById(android.R.id.list);
		// A title row with the child category's name, then one labelled row for each product
		// field.
		assertEquals(Arrays.asList("沙发", "品名 : 真皮沙发", "价格 : 3999", "规格 : 2100*900*850mm", "样式 : 现代简约",
				"材质 : 头层牛皮", "产地 : 广东佛山", "型号 : SF-001", "说明 : 三人位真皮沙发"), texts(list));
		// Rows below the header views are photo rows; the sample product has two.
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());
		// The last laid-out child is a photo row, and its picture comes in 48 pixels wide.
		waitForPicture((ImageView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.imageView), 48);
		assertPagesAndDotsMove(detail.findViewById(R.id.header_view_pager), 2);
	}

	/** The pager of an AutoScrollViewPagerWithIndicator moves on every 2 s, and the selected dot follows. */
	public static void assertPagesAndDotsMove(View pagerWithDots, int count) {
		// The first child is the pager, the second the row of dots.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((ViewGroup) pagerWithDots).getChildAt(0);
		ViewGroup dots = (ViewGroup) ((ViewGroup) pagerWithDots).getChildAt(1);
		assertEquals(count, dots.getChildCount());
		int page = pager.getCurrentItem();
		// The start page is Integer.MAX_VALUE / 2 rounded down to a multiple of count, so page %
		// count is 0; for count 2 that is 1073741823 - 1 = 1073741822.
		assertEquals("starts mid-loop on the first picture", Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % count, page);
		// count + 1 steps make a full cycle and check that the dots wrap round to the first one
		// again.
		for (int step = 0; step <= count; step++) {
			assertEquals(page + step, pager.getCurrentItem());
			for (int i = 0; i < count; i++) {
				int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
				// Each dot is told apart by the resource its drawable was made from: white for
				// page % count, grey for all others.
				assertEquals(i == (page + step) % count ? R.drawable.dot_white : R.drawable.dot_gray_c6c6c6, dot);
			}
			// 2000 ms of looper time is one auto-scroll step.
			idle(2000);
		}
	}

	@Test
	public void backPopsDetailThenListThenAsksToExit() {
		open();
		tap(grid(ProductFragment.TAG, R.id.gridview), "沙发");
		tap(grid(ProductListFragment.TAG, R.id.asset_grid), "真皮沙发");
		View back = activity.findViewById(R.id.back);
		// The on-screen back button pops only the detail, so the list remains with the back button
		// still visible.
		back.performClick();
		idle(100);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(ProductDetailFragment.TAG));
		assertTrue(texts(grid(ProductListFragment.TAG, R.id.asset_grid)).contains("真皮沙发"));
		assertEquals(View.VISIBLE, back.getVisibility());
		// The back key then pops the list; with no fragment left to pop, the back button is made
		// invisible.
		pressBack();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(ProductListFragment.TAG));
		assertEquals(View.INVISIBLE, back.getVisibility());
		// A third back, at the top level, asks for confirmation instead of finishing.
		pressBack();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您确定要退出家具村App吗？", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		// Confirming finishes the activity.
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertTrue(activity.isFinishing());
	}

	/** One tab's fragment shows at a time, also after the activity is recreated on the shop tab. */
	@Test
	public void tabsShowOneFragmentAlsoAfterRecreation() {
		ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class, home).setup();
		// The second tab is the shop tab; switching to it hides the product fragment.
		controller.get().findViewById(R.id.container_tab2).performClick();
		idle(100);
		assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(ProductFragment.TAG).isHidden());
		// recreate destroys the activity and restores its fragments from saved state; counting
		// ProductFragments catches a second one added on top of the restored one.
		controller.recreate();
		idle(100);
		FragmentManager fm = controller.get().getSupportFragmentManager();
		int products = 0;
		for (Fragment f : fm.getFragments()) {
			if (f instanceof ProductFragment) products++;
		}
		assertEquals(1, products);
		// After recreation the product tab shows and the shop fragment stays hidden.
		assertTrue(!fm.findFragmentByTag(ProductFragment.TAG).isHidden() && fm.findFragmentByTag(ShopFragment.TAG).isHidden());
	}

	/** A new parent starts a new row after a short one; taps past headers and fillers reach the right child. */
	@Test
	public void headersStartRowsAndTapsMapToTheirItems() {
		// Deleting the term row with id 5 drops 电视柜, which leaves 客厅家具 with two children and a
		// short last row.
		CoreDB.deleteByWhere(Term.class, "id=5");
		open();
		GridView grid = grid(ProductFragment.TAG, R.id.gridview);
		assertEquals(Arrays.asList("客厅家具", "沙发", "茶几", "卧室家具", "衣柜", "床"), texts(grid));
		// The next parent header starts at the left edge, in the same column as the first child.
		assertEquals(cell(grid, "沙发").getLeft(), cell(grid, "卧室家具").getLeft());
		// The next parent header also sits below 茶几 and does not share its row.
		assertTrue(cell(grid, "卧室家具").getTop() >= cell(grid, "茶几").getBottom());
		// The tapped cell comes after headers and empty filler cells, and it must still resolve to
		// 床 and not to a neighbour.
		tap(grid, "床");
		List<String> texts = texts(grid(ProductListFragment.TAG, R.id.asset_grid));
		assertTrue(texts.get(0), texts.get(0).contains("卧室家具") && texts.get(0).contains("床"));
		assertEquals("双人床", texts.get(1));
	}
}
