package com.zenridor.furnitureApp.thirdpart.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters shared by pull-to-refresh loading views: separate labels for the pull, release and
 * refreshing states, plus the last-updated text, drawable and typeface.
 */
public interface ILoadingLayout {

	/**
	 * Set the label displayed when refreshing.
	 * 
	 * @param refreshingLabel - CharSequence to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the pull label that is displayed.
	 * 
	 * @param pullLabel - CharSequence to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the release label that is displayed.
	 * 
	 * @param releaseLabel - CharSequence to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set text to display as the Last Updated Label.
	 * 
	 * @param lastUpdatedLabel - CharSequence to display
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * Set the Drawable to display.
	 * 
	 * @param drawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Set the Typeface for all the Text Views in this Loading Layout.
	 * 
	 * @param tf - Typeface to set.
	 */
	public void setTextTypeface(Typeface tf);
}
