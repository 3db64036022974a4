/*
 * Declares a grid adapter split into numbered header sections, with an item count and a header
 * view for each section.
 */
package com.zenridor.furnitureApp.thirdpart.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	int getNumHeaders();

	int getCountForHeader(int header);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
