/*
 * Declares a list adapter that maps each item position to a header id and builds header views.
 */
package com.zenridor.furnitureApp.thirdpart.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
