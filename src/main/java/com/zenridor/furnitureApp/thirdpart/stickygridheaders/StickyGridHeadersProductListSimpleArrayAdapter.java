/*
 * Feeds a sticky-header grid from a flat list in which every item shares one header. getHeaderId
 * returns the same mCatId for each position, so the grid groups all items under a single header
 * whose text comes from setHeaderMessage. Both getView and getHeaderView inflate a layout only
 * when the grid hands in no recycled view, then rebind it on every call. setHeaderMessage should
 * run before the grid first asks for headers; until then the header id is 0 and the text is null.
 */
package com.zenridor.furnitureApp.thirdpart.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.domain.Post;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The products of one category under a single header. The items must be Posts: each shows its
 * thumb (R.id.imageView) and title (android.R.id.text1); the header's android.R.id.text1 reads
 * "parentName - catName".
 */
public class StickyGridHeadersProductListSimpleArrayAdapter<T> extends BaseAdapter
		implements StickyGridHeadersSimpleAdapter {
	private final LayoutInflater mInflater;
	private final List<T> mItems;
	private final int mHeaderResId;
	private final int mItemResId;
	/**
	 * Not final because setHeaderMessage can change it after construction; the grid sees the new
	 * id on its next layout pass.
	 */
	private int mCatId;
	private String mHeaderText;

	public StickyGridHeadersProductListSimpleArrayAdapter(Context context,
			List<T> items, int headerResId, int itemResId) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
		mHeaderResId = headerResId;
		mItemResId = itemResId;
	}

	/**
	 * Names the header after the parent and the category; catId is the header id of every item.
	 */
	public void setHeaderMessage(int catId, String parentName, String catName,
			int catType) {
		mCatId = catId;
		// The header text is built once here, so getHeaderView does no string work while
		// scrolling.
		mHeaderText = parentName + " - " + catName;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list itself is
		// unchanged.
		return position;
	}

	@Override
	public long getHeaderId(int position) {
		// Every position returns the same id, which is what keeps the whole list under one header.
		return mCatId;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A recycled header already has the layout, so only its text is rebound below.
		if (convertView == null) {
			convertView = mInflater.inflate(mHeaderResId, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mHeaderText);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mItemResId, parent, false);
		}
		// Throws ClassCastException if T holds anything other than Post; the generic type does not
		// enforce this.
		Post post = (Post) mItems.get(position);
		// The shared ImageLoader ties the request to this ImageView, so a recycled view gets the
		// new thumb rather than the one it showed before.
		ImageLoader.getInstance().displayImage(post.getThumb(),
				(ImageView) convertView.findViewById(R.id.imageView));
		((TextView) convertView.findViewById(android.R.id.text1)).setText(post.getPost_title());
		return convertView;
	}
}
