package com.jd.paipai.PaiPaiLibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DisplayTool {
	/**
	 * convert dp to px，fit different screen
	 */
	public static int dp2px(Context context, int dp) {
		if(context == null){
			return 0;
		}
		return (int) (context.getResources().getDisplayMetrics().density * dp);
	}

	/**
	 * convert px to dp，fit different screen
	 */
	public static int px2dp(Context context, int px) {
		// The context must not be null here. Truncates: 5 px at density 1.5 gives 3.33, returned
		// as 3.
		return (int) (px / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * get screen width
	 */
	public static int getScreenWidth(Context context) {
		if(context == null){
			return 0;
		}
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * get screen height
	 */
	public static int getScreenHeight(Context context) {
		if(context == null){
			return 0;
		}
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * get ratio between screen
	 * 
	 * @param basicScreenW
	 *            : ruler screen width for UI design.
	 * @param realScreenW
	 *            : the real screen's width.
	 */
	public static float getScreenRatio(int basicScreenW, int realScreenW) {
		// Example: design width 750 and real width 1080 give 1.44. A zero design width gives
		// Infinity or NaN from the float division, not an exception.
		return (realScreenW*1.0f / (basicScreenW*1.0f));
	}

	/**
	 * get real width for different screen
	 * 
	 * @param basicViewW
	 *            :[in]the target basic view's width.
	 * @param basicScreenW
	 *            :[in]ruler screen width for UI design.
	 * @param realScreenW
	 *            :[in]the real screen's width.
	 */
	public static int getDisplayWidth(int basicViewW, int basicScreenW,
			int realScreenW) {
		// Truncates: 100 at ratio 1.44 gives 144, and 101 gives 145.44, returned as 145.
		return (int) (basicViewW * DisplayTool.getScreenRatio(basicScreenW,
				realScreenW));
	}

	/**
	 * get real height for different screen
	 * 
	 * @param basicViewH
	 *            : [in]the target basic view's height
	 * @param basicScreenW
	 *            :[in]ruler screen width for UI design.
	 * @param realScreenW
	 *            :[in]real screen's width.
	 */
	public static int getDisplayHeight(int basicViewH, int basicScreenW,
			int realScreenW) {
		return (int) (basicViewH * DisplayTool.getScreenRatio(basicScreenW,
				realScreenW));
	}

	/**
	 * set the view's dimension according to the different screen.
	 * 
	 * @param bascViewW
	 *            : the target basic view's width.
	 * @param bascViewH
	 *            : the target basic view's height
	 * @param basicScreenW
	 *            : ruler screen width for UI design.
	 */
	public static void setViewDimension(Context context, View target,
			int bascViewW, int bascViewH, int basicScreenW) {
		// A null context leaves the view unchanged. The target must already have layout params.
		if(context != null){
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			lp.width = DisplayTool.getDisplayWidth(bascViewW, basicScreenW,
					DisplayTool.getScreenWidth(context));
			// Height is scaled by the width ratio too, so the design aspect ratio is kept.
			lp.height = DisplayTool.getDisplayHeight(bascViewH, basicScreenW,
					DisplayTool.getScreenWidth(context));
			target.setLayoutParams(lp);
		}
	}
	
	/**
	 * Same scaling, but uses the caller's display width instead of reading the screen width.
	 */
	public static void setViewDimension(View target,int bascViewW, int bascViewH, int basicScreenW,int dispalyWidth) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		lp.width = DisplayTool.getDisplayWidth(bascViewW, basicScreenW,
				dispalyWidth);
		lp.height = DisplayTool.getDisplayHeight(bascViewH, basicScreenW,
				dispalyWidth);
		target.setLayoutParams(lp);
	}
}
