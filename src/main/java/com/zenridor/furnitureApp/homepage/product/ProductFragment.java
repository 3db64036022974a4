/*
 * Builds the category screen. When the view is created, it loads the parent categories from
 * CategoryDao, then each parent's children, and flattens them into children with a parallel
 * parentIndexes list. TermAdapter shows that flat list in a StickyGridHeadersGridView, using the
 * parent index as the header id so each parent's run gets its own header. A tap resolves the child
 * and its parent by position and opens a ProductListFragment in this fragment's container, on the
 * back stack. onAttach and onDestroy report the fragment to the host's Callbacks under TAG.
 */
package com.zenridor.furnitureApp.homepage.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseFragment;
import com.zenridor.furnitureApp.domain.Term;
import com.zenridor.furnitureApp.homepage.dao.CategoryDao;
import com.zenridor.furnitureApp.thirdpart.stickygridheaders.StickyGridHeadersGridView;
import com.zenridor.furnitureApp.thirdpart.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品分类: every enabled parent category as a header, its enabled child categories under it (in
 * listorder). A tap on a child opens its ProductListFragment.
 */
public class ProductFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	public static final String TAG = ProductFragment.class.getSimpleName();
	private List<Term> parents;
	/** The child categories of all parents, one after another. */
	private List<Term> children;
	/** For each child, the index of its parent in parents; it is also the child's header id. */
	private List<Integer> parentIndexes;

	@Override
	public void onAttach(Activity activity) {
		// super.onAttach must come first because it sets mCallbacks, which the next call uses.
		super.onAttach(activity);
		// Paired with onFragmentDestroy in onDestroy.
		mCallbacks.onFragmentAdded(TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_item_grid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reloaded each time the view is created, so the grid reflects the database at that
		// moment.
		parents = CategoryDao.findParentTerms();
		children = new ArrayList<Term>();
		parentIndexes = new ArrayList<Integer>();
		// Example: parent A (index 0) with children x and y, and parent B (index 1) with child z,
		// give children [x, y, z] and parentIndexes [0, 0, 1]; the grid shows header A, x, y, then
		// header B, z.
		for (int i = 0; i < parents.size(); i++) {
			for (Term child : CategoryDao.findChildTerms(parents.get(i).getTerm_id())) {
				children.add(child);
				parentIndexes.add(i);
			}
		}
		StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) view
				.findViewById(R.id.gridview);
		// The grid maps its own positions, headers and fillers included, back to adapter positions
		// before calling onItemClick, so position indexes children directly.
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(new TermAdapter(getActivity()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Term child = children.get(position);
		// The parent's index in parents, meaning its display order, not its term id; z in the
		// example above gives cat_type 1.
		int catType = parentIndexes.get(position);
		ProductListFragment listFragment = new ProductListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("cat_id", child.getTerm_id());
		bundle.putString("cat_name", child.getName());
		bundle.putString("parent_name", parents.get(catType).getName());
		bundle.putInt("cat_type", catType);
		listFragment.setArguments(bundle);
		// mContainerResId is set only by showAtLocation, so it stays 0 if this fragment was added
		// some other way.
		listFragment.showAtLocation(getActivity().getSupportFragmentManager(),
				mContainerResId, true, ProductListFragment.TAG);
	}

	@Override
	public void onDestroy() {
		// Balances the onFragmentAdded call made in onAttach.
		super.onDestroy();
		// Matches onFragmentAdded in onAttach.
		mCallbacks.onFragmentDestroy(TAG);
	}

	/**
	 * Items are the children (picture and name); the header of a run is its parent's name.
	 */
	private class TermAdapter extends BaseAdapter implements
			StickyGridHeadersSimpleAdapter {
		private LayoutInflater inflater;

		TermAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return children.size();
		}

		@Override
		public Object getItem(int position) {
			return children.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public long getHeaderId(int position) {
			// Consecutive children of one parent share an id, and the id changes at each parent
			// boundary, which is where the grid starts a new header row; since indexes only
			// increase, an id never reappears later.
			return parentIndexes.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item, parent, false);
			}
			Term term = children.get(position);
			ImageLoader.getInstance().displayImage(term.getImg(),
					(ImageView) convertView.findViewById(R.id.imageView));
			((TextView) convertView.findViewById(android.R.id.text1))
					.setText(term.getName());
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				// Header views are recycled like item views; only their text is reset.
				convertView = inflater.inflate(R.layout.header, parent, false);
			}
			((TextView) convertView.findViewById(android.R.id.text1))
					.setText(parents.get(parentIndexes.get(position)).getName());
			return convertView;
		}
	}
}
