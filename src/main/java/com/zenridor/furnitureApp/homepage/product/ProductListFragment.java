/*
 * Lists one category's products in a two-column grid with sticky headers, and opens
 * ProductDetailFragment for the tapped product. onViewCreated reads cat_id, cat_type, cat_name and
 * parent_name from the arguments and loads the category's posts synchronously through ProductDao.
 * It passes that list and the header text to the sticky-header adapter. Item clicks use the
 * clicked position directly as an index into products. Header taps and long presses only show a
 * reused Toast naming the header. The activated item position is saved to the instance state and
 * restored on recreation.
 */
package com.zenridor.furnitureApp.homepage.product;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseFragment;
import com.zenridor.furnitureApp.domain.Post;
import com.zenridor.furnitureApp.homepage.dao.ProductDao;
import com.zenridor.furnitureApp.thirdpart.stickygridheaders.StickyGridHeadersGridView;
import com.zenridor.furnitureApp.thirdpart.stickygridheaders.StickyGridHeadersProductListSimpleArrayAdapter;
import com.jd.paipai.core.util.PaiPaiLog;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		StickyGridHeadersGridView.OnHeaderClickListener,
		StickyGridHeadersGridView.OnHeaderLongClickListener {

	public static final String TAG = ProductListFragment.class.getSimpleName();
	private static final String KEY_LIST_POSITION = "key_list_position";
	/**
	 * INVALID_POSITION means no item is activated, and onSaveInstanceState then writes nothing.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;
	private Menu mMenu;
	private GridView mGridView;
	private Toast mToast;
	/**
	 * Grid row to scroll to. It is read from KEY_LIST_POSITION when state is restored and is
	 * otherwise 0.
	 */
	private int mFirstVisible;
	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	private List<Post> products;
	private String catName, parentName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks.onFragmentAdded(TAG);
	}

	/**
	 * Adds no menu items, so this fragment contributes nothing to the options menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_item_grid, container,
				false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHeaderClick(AdapterView<?> parent, View view, long id) {
		final String text = "Header "
				+ ((TextView) view.findViewById(android.R.id.text1)).getText()
				+ " was tapped.";
		// One Toast is created lazily and reused, so repeated taps update its text instead of
		// queuing new toasts.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}

	@Override
	public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
		final String text = "Header "
				+ ((TextView) view.findViewById(android.R.id.text1)).getText()
				+ " was long pressed.";
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
		return true; // true tells library not to send click.
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position,
			long id) {
		// The activity is notified before the detail page is built. A position beyond the end of
		// products makes products.get throw IndexOutOfBoundsException.
		mCallbacks.onItemSelected(position);
		PaiPaiLog.i("onItemClick", "onItemClick" + position);
		PaiPaiLog.i("onItemClick", "size :" + products.size());
		Post product = products.get(position);
		PaiPaiLog.i("onItemClick", product.toString());
		ProductDetailFragment detailFragment = new ProductDetailFragment();
		Bundle bundle = new Bundle();
		// The detail page gets the whole Post plus its id as a string, because
		// ProductDetailFragment parses productId with Integer.parseInt. catName becomes that
		// page's title.
		bundle.putSerializable("post", product);
		bundle.putString("productId", "" + product.getId());
		bundle.putString("catName", this.catName);
		detailFragment.setArguments(bundle);
		// The detail page is shown in this fragment's container under ProductDetailFragment.TAG.
		detailFragment.showAtLocation(getActivity()
				.getSupportFragmentManager(), mContainerResId, true,
				ProductDetailFragment.TAG);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// Bundle.getInt gives 0 for a missing cat_id or cat_type, and getString gives null for a
		// missing name.
		int catId = bundle.getInt("cat_id", 0);
		int catType = bundle.getInt("cat_type");
		catName = bundle.getString("cat_name");
		parentName = bundle.getString("parent_name");
		PaiPaiLog.i(TAG, "catName " + catName + " catId " + catId);
		products = new ArrayList<Post>();
		List<Post> tempPosts = ProductDao.findPostsByTermId(catId);
		// products is the list both the adapter and onItemClick read, so it is filled before the
		// adapter is created.
		if (tempPosts != null) {
			products.addAll(tempPosts);
		}
		// Logs each loaded post with its index. This has no effect on the grid.
		for (int i = 0; i < products.size(); i++) {
			Post post = products.get(i);
			PaiPaiLog.i("products", " indxe  " + i + "  " + post.toString());
		}
		PaiPaiLog.i(TAG, "productSize:" + products.size());
		// The grid is held as a GridView but later cast to StickyGridHeadersGridView to attach
		// header listeners. The layout must declare that class, or those casts throw
		// ClassCastException.
		mGridView = (GridView) view.findViewById(R.id.asset_grid);
		// The empty view goes beside the grid, in its FrameLayout, or it would never show.
		ViewGroup gridParent = (ViewGroup) mGridView.getParent();
		View emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.empty_view, gridParent, false);
		gridParent.addView(emptyView);
		// When products is empty, the grid hides itself and shows this view.
		mGridView.setEmptyView(emptyView);
		mGridView.setOnItemClickListener(this);
		mGridView.setNumColumns(2);
		StickyGridHeadersProductListSimpleArrayAdapter adapter = new StickyGridHeadersProductListSimpleArrayAdapter<Post>(
				getActivity(), products, R.layout.header,
				R.layout.product_list_item);
		// The header text comes from the category id, parent name, category name and type taken
		// from the arguments.
		adapter.setHeaderMessage(catId, parentName, catName, catType);
		mGridView.setAdapter(adapter);
		// On recreation the saved row is restored. On first creation mFirstVisible is 0, so the
		// grid starts at the top.
		if (savedInstanceState != null) {
			mFirstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
		}
		mGridView.setSelection(mFirstVisible);
		// The activated item is restored only if onSaveInstanceState stored one.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		((StickyGridHeadersGridView) mGridView)
				.setOnHeaderClickListener(this);
		((StickyGridHeadersGridView) mGridView)
				.setOnHeaderLongClickListener(this);
	}

	/**
	 * Takes effect only on API 11 and later. On older devices the call does nothing.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mGridView
					.setChoiceMode(activateOnItemClick ? GridView.CHOICE_MODE_SINGLE
							: GridView.CHOICE_MODE_NONE);
		}
	}

	@SuppressLint("NewApi")
	private void setActivatedPosition(int position) {
		// INVALID_POSITION unchecks the previously activated item. Any other position is checked.
		if (position == ListView.INVALID_POSITION) {
			mGridView.setItemChecked(mActivatedPosition, false);
		} else {
			mGridView.setItemChecked(position, true);
		}
		// The position is kept so a later clear knows which item to uncheck and
		// onSaveInstanceState knows what to save.
		mActivatedPosition = position;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The destroy callback runs after the superclass cleanup.
		mCallbacks.onFragmentDestroy(TAG);
	}
}
