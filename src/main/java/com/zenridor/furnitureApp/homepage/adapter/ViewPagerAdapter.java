package com.zenridor.furnitureApp.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenridor.furnitureApp.domain.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pictures, one page each: the product's Photos here, the slides in ADViewPagerAdapter. When
 * looping, the pages never end and page position shows item position % size.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<?> items;
	private boolean isInfiniteLoop;

	public ViewPagerAdapter(Context context, List<?> items) {
		this.context = context;
		this.items = items;
	}

	/** The picture an item shows; items here are Photos. */
	protected String getPictureUrl(Object item) {
		return ((Photo) item).getUrl();
	}

	public void setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(
				getPictureUrl(items.get(position % items.size())), imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
