package com.zenridor.furnitureApp.thirdpart.pulltorefresh.internal;

import android.view.View;

/**
 * Allows an interface by which Views can have their setEmptyView(View) and
 * setEmptyViewInternal(View) methods called.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the Views implementation of setEmptyView(View)
	 * 
	 * @param newEmptyView - View to set
	 */
	public void setEmptyView(View newEmptyView);

	/**
	 * Calls the Views implementation of setEmptyViewInternal(View)
	 * 
	 * @param newEmptyView - View to set
	 */
	public void setEmptyViewInternal(View newEmptyView);
}
