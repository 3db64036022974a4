package com.zenridor.furnitureApp.screenpro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenridor.furnitureApp.domain.Slide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The slides' pictures, one page each. When looping, the pages never end and page
 * position shows slide position % size.
 */
public class ADViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<Slide> slides;
	private boolean isInfiniteLoop;

	public ADViewPagerAdapter(Context context, List<Slide> slides) {
		this.context = context;
		this.slides = slides;
	}

	public void setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : slides.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(
				slides.get(position % slides.size()).getSlide_pic(), imageView);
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
