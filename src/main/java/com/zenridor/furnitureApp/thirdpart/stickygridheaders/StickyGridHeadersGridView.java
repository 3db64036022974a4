package com.zenridor.furnitureApp.thirdpart.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that, given a StickyGridHeadersSimpleAdapter, starts a new row with a header before
 * each run of items with the same header id. A header row is one cell holding the header view,
 * the rest of the row holds invisible copies of it; an item row cut short by the next header is
 * padded with invisible copies of its last item, so all cells of a row are equally tall. Headers
 * do not stick. The column count must be a fixed number (android:numColumns or setNumColumns,
 * before or after setAdapter); auto_fit counts as one column.
 * <p>
 * Item clicks reach the OnItemClickListener with the adapter's own position; header taps and
 * long presses reach the header listeners with the header view and its header id; filler cells
 * are disabled. Any other adapter is shown as a plain GridView.
 */
public class StickyGridHeadersGridView extends GridView {

	public interface OnHeaderClickListener {
		void onHeaderClick(AdapterView<?> parent, View view, long id);
	}

	public interface OnHeaderLongClickListener {
		boolean onHeaderLongClick(AdapterView<?> parent, View view, long id);
	}

	/** Cell kinds; odd ones are fillers, HEADER and above are header cells. */
	private static final int ITEM = 0, ITEM_FILLER = 1, HEADER = 2, HEADER_FILLER = 3;

	/** Set by the GridView constructor through setNumColumns, so it has no initializer. */
	private int mNumColumns;
	private HeadersAdapter mHeadersAdapter;
	private OnItemClickListener mOnItemClickListener;
	private OnHeaderClickListener mOnHeaderClickListener;
	private OnHeaderLongClickListener mOnHeaderLongClickListener;
	private final Clicks mClicks = new Clicks();

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeadersAdapter = adapter instanceof StickyGridHeadersSimpleAdapter ? new HeadersAdapter(
				(StickyGridHeadersSimpleAdapter) adapter) : null;
		super.setAdapter(mHeadersAdapter != null ? mHeadersAdapter : adapter);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mNumColumns = numColumns;
		if (mHeadersAdapter != null) {
			mHeadersAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		super.setOnItemClickListener(mClicks);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
		super.setOnItemClickListener(mClicks);
	}

	public void setOnHeaderLongClickListener(OnHeaderLongClickListener listener) {
		mOnHeaderLongClickListener = listener;
		super.setOnItemLongClickListener(mClicks);
	}

	/**
	 * Turns the grid's positions back into the adapter's, and sends header cells to the header
	 * listeners.
	 */
	private class Clicks implements OnItemClickListener, OnItemLongClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int kind = mHeadersAdapter == null ? ITEM : mHeadersAdapter.kind(position);
			if (kind == ITEM && mOnItemClickListener != null) {
				int adapterPosition = mHeadersAdapter == null ? position
						: mHeadersAdapter.adapterPosition(position);
				mOnItemClickListener.onItemClick(parent, view, adapterPosition, id);
			} else if (kind == HEADER && mOnHeaderClickListener != null) {
				mOnHeaderClickListener.onHeaderClick(parent, view, id);
			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mHeadersAdapter != null && mHeadersAdapter.kind(position) == HEADER
					&& mOnHeaderLongClickListener != null) {
				return mOnHeaderLongClickListener.onHeaderLongClick(parent, view, id);
			}
			return false;
		}
	}

	/**
	 * The cells the grid shows: {kind, adapter position} each, rebuilt when the adapter's data or
	 * the column count changes. Empty when the adapter is, so the empty view still shows.
	 */
	private class HeadersAdapter extends BaseAdapter {
		private final StickyGridHeadersSimpleAdapter mAdapter;
		private final List<int[]> mCells = new ArrayList<int[]>();

		HeadersAdapter(StickyGridHeadersSimpleAdapter adapter) {
			mAdapter = adapter;
			build();
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					build();
					notifyDataSetInvalidated();
				}
			});
		}

		private void build() {
			int columns = mNumColumns > 0 ? mNumColumns : 1;
			mCells.clear();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (i == 0 || mAdapter.getHeaderId(i) != mAdapter.getHeaderId(i - 1)) {
					while (mCells.size() % columns != 0) {
						mCells.add(new int[] { ITEM_FILLER, i - 1 });
					}
					mCells.add(new int[] { HEADER, i });
					for (int c = 1; c < columns; c++) {
						mCells.add(new int[] { HEADER_FILLER, i });
					}
				}
				mCells.add(new int[] { ITEM, i });
			}
		}

		int kind(int position) {
			return mCells.get(position)[0];
		}

		int adapterPosition(int position) {
			return mCells.get(position)[1];
		}

		@Override
		public void notifyDataSetChanged() {
			build();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mCells.size();
		}

		@Override
		public Object getItem(int position) {
			return kind(position) == ITEM ? mAdapter.getItem(adapterPosition(position)) : null;
		}

		@Override
		public long getItemId(int position) {
			// GridView.setSelection asks for the id of position 0 even when there are no cells.
			if (position >= mCells.size()) {
				return INVALID_ROW_ID;
			}
			return kind(position) >= HEADER ? mAdapter.getHeaderId(adapterPosition(position))
					: mAdapter.getItemId(adapterPosition(position));
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int kind = kind(position);
			return kind == HEADER
					|| (kind == ITEM && mAdapter.isEnabled(adapterPosition(position)));
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return kind(position) >= HEADER ? mAdapter.getViewTypeCount()
					: mAdapter.getItemViewType(adapterPosition(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int kind = kind(position);
			View view = kind >= HEADER ? mAdapter.getHeaderView(adapterPosition(position),
					convertView, parent) : mAdapter.getView(adapterPosition(position),
					convertView, parent);
			view.setVisibility(kind % 2 == 1 ? View.INVISIBLE : View.VISIBLE);
			return view;
		}
	}
}
