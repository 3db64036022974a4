// Stand-in for Trinea's cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager: a support-v4
// ViewPager that moves on by one page every interval, with a slower page-scroll animation when asked.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
	private long interval = 1500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Moves one page on while the adapter has a next page, then waits another interval. */
	private final Runnable scrollTask = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && getCurrentItem() + 1 < adapter.getCount()) {
				setCurrentItem(getCurrentItem() + 1);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Milliseconds between two automatic page moves. */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/** Multiplies the duration of every page-scroll animation by factor. */
	public void setAutoScrollDurationFactor(double factor) {
		try {
			// ViewPager keeps its Scroller and the Interpolator it was made with in private fields.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(this, new FactorScroller(getContext(), (Interpolator) interpolator.get(null), factor));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	private static class FactorScroller extends Scroller {
		private final double factor;

		FactorScroller(Context context, Interpolator interpolator, double factor) {
			super(context, interpolator);
			this.factor = factor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
