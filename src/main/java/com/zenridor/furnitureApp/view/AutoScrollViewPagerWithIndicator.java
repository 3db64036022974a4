package com.zenridor.furnitureApp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.utils.AndroidUtils;

/**
 * An AutoScrollViewPager filling this layout, with a row of dots centred at its bottom: dot_white
 * for the selected page, dot_gray_c6c6c6 for the others. The pager takes this layout's height,
 * so give it a fixed height (or match_parent) in the XML.
 */
public class AutoScrollViewPagerWithIndicator extends FrameLayout {
	private AutoScrollViewPager mViewPager;
	private LinearLayout mIndicator;

	public AutoScrollViewPagerWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new AutoScrollViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		mIndicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = AndroidUtils.dip2px(context, 8);
		addView(mIndicator, params);
	}

	public AutoScrollViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * Puts count dots in the row, the first one selected.
	 */
	public void initIndicator(int count) {
		mIndicator.removeAllViews();
		int padding = AndroidUtils.dip2px(getContext(), 4);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(padding, 0, padding, 0);
			mIndicator.addView(dot);
		}
		selectIndicator(0);
	}

	/**
	 * Marks the dot at index as selected and all others as not.
	 */
	public void selectIndicator(int index) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			((ImageView) mIndicator.getChildAt(i))
					.setImageResource(i == index ? R.drawable.dot_white
							: R.drawable.dot_gray_c6c6c6);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPager.setOnPageChangeListener(listener);
	}

	public void setAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
	}
}
