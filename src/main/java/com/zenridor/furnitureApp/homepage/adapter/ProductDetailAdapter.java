/*
 * Lists a product's Photol pictures, one inflated row each. Each row's imageView is loaded from
 * the picture's URL through the shared ImageLoader. The list passed in is stored as given, so
 * later changes to it need notifyDataSetChanged.
 */
package com.zenridor.furnitureApp.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.domain.Photol;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The product's Photol pictures, one row (prodct_detail_lv_item) each.
 */
public class ProductDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Photol> photols;

	public ProductDetailAdapter(Context context, List<Photol> photols) {
		this.inflater = LayoutInflater.from(context);
		this.photols = photols;
	}

	@Override
	public int getCount() {
		return photols.size();
	}

	@Override
	public Object getItem(int position) {
		return photols.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their inflated layout, and only the picture is set again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.prodct_detail_lv_item, parent, false);
		}
		ImageLoader.getInstance().displayImage(photols.get(position).getUrl(),
				(ImageView) convertView.findViewById(R.id.imageView));
		return convertView;
	}
}
