/*
 * Pages slide pictures with ViewPagerAdapter's paging and looping, changing only how an item's
 * picture URL is found: Slide.getSlide_pic instead of Photo.getUrl.
 */
package com.zenridor.furnitureApp.screenpro.adapter;

import android.content.Context;

import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.homepage.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * The slides' pictures, paged as ViewPagerAdapter pages the product's photos.
 */
public class ADViewPagerAdapter extends ViewPagerAdapter {

	public ADViewPagerAdapter(Context context, List<Slide> slides) {
		super(context, slides);
	}

	@Override
	protected String getPictureUrl(Object item) {
		return ((Slide) item).getSlide_pic();
	}
}
