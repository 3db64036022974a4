/*
 * Lets a host be told about an item selection and about fragments being added or destroyed, each
 * fragment identified by its tag string.
 */
package com.zenridor.furnitureApp.homepage;

public interface Callbacks {
	void onItemSelected(int id);
	void onFragmentAdded(String tag);
	void onFragmentDestroy(String tag);
}
