package com.zenridor.furnitureApp.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenridor.furnitureApp.homepage.Callbacks;

/**
 * Base of the home page's fragments. The host activity must implement Callbacks.
 */
public class BaseFragment extends Fragment {
	/**
	 * The host activity, set in onAttach.
	 */
	protected Callbacks mCallbacks;
	/**
	 * The container this fragment was shown in; fragments opened from here go into the same one.
	 */
	protected int mContainerResId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (Callbacks) activity;
	}

	/**
	 * Adds this fragment to containerResId under tag, on the back stack when asked, and commits.
	 */
	public void showAtLocation(FragmentManager fm, int containerResId,
			boolean addToBackStack, String tag) {
		mContainerResId = containerResId;
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(containerResId, this, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}
}
