/*
 * Shows one product's detail page as a pull-to-refresh list: three header views (category title,
 * an auto-scrolling photo carousel, and the product's text fields) above rows of Photol images.
 * onViewCreated reads productId, catName and a serialized Post from the arguments and adds the
 * headers in that order before setting the adapter. The carousel photos and the Photol rows are
 * both fetched synchronously from PhotoDao by productId. The fragment reports its attach and
 * destroy to mCallbacks under TAG.
 */
package com.zenridor.furnitureApp.homepage.product;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseFragment;
import com.zenridor.furnitureApp.domain.Photo;
import com.zenridor.furnitureApp.domain.Photol;
import com.zenridor.furnitureApp.domain.Post;
import com.zenridor.furnitureApp.homepage.adapter.ProductDetailAdapter;
import com.zenridor.furnitureApp.homepage.adapter.ViewPagerAdapter;
import com.zenridor.furnitureApp.homepage.dao.PhotoDao;
import com.zenridor.furnitureApp.thirdpart.pulltorefresh.PullToRefreshBase;
import com.zenridor.furnitureApp.thirdpart.pulltorefresh.PullToRefreshListView;
import com.zenridor.furnitureApp.view.AutoScrollViewPagerWithIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情页面
 */
public class ProductDetailFragment extends BaseFragment {
	/**
	 * Simple class name, used for the attach and destroy callbacks and as the transaction tag when
	 * ProductListFragment shows this page.
	 */
	public static final String TAG = ProductDetailFragment.class
			.getSimpleName();
	private PullToRefreshListView pullToRefreshListView;
	private int productId;
	private ListView actualListView;
	private ProductDetailAdapter adapter;
	private AutoScrollViewPagerWithIndicator autoScrollViewPager;
	private ViewPagerAdapter adViewPagerAdapter;
	private List<Photo> photos;
	private List<Photol> photols;
	private String catName;
	/**
	 * Product shown in the info header. It is null when the arguments carry no "post", and then
	 * the info header keeps its layout text.
	 */
	Post post;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks.onFragmentAdded(TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product_detail, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		Bundle bundle = getArguments();
		// productId arrives as a string and is parsed here: a missing key gives 0, and a
		// non-numeric value throws NumberFormatException. getArguments() must not be null.
		productId = Integer.parseInt(bundle.getString("productId", "0"));
		catName = bundle.getString("catName", "全实木");
		post = (Post) bundle.getSerializable("post");
		// Every header is added before setAdapter at the end. On Android versions before KitKat,
		// calling addHeaderView after setAdapter throws.
		actualListView = pullToRefreshListView.getRefreshableView();
		addCategoryName();
		addHeaderViewPager();
		addProductInfo();
		photols = new ArrayList<Photol>();
		photols.addAll(PhotoDao.findPhotolsByProductId(productId));
		adapter = new ProductDetailAdapter(getActivity(), photols);
		pullToRefreshListView.setAdapter(adapter);
	}

	/**
	 * 添加分类名称
	 */
	private void addCategoryName() {
		View titleView = LayoutInflater.from(getActivity()).inflate(
				R.layout.detail_header, null);
		TextView title_tv = (TextView) titleView.findViewById(R.id.title_tv);
		title_tv.setText(catName);
		actualListView.addHeaderView(titleView);
	}

	/**
	 * 添加顶部图片列表
	 */
	private void addHeaderViewPager() {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_product_head_viewpager, null);
		autoScrollViewPager = (AutoScrollViewPagerWithIndicator) headerView
				.findViewById(R.id.header_view_pager);
		// loadHeaderAdData clears and refills this same list instance. It does not replace it.
		photos = new ArrayList<Photo>();
		adViewPagerAdapter = new ViewPagerAdapter(getActivity(), photos);
		actualListView.addHeaderView(headerView);
		loadHeaderAdData();
	}

	private void loadHeaderAdData() {
		// Clearing first keeps a repeated call from appending duplicate photos.
		photos.clear();
		photos.addAll(PhotoDao.findPhotosByProductId(productId));
		// 有图片时才显示轮播
		if (photos != null && !photos.isEmpty()) {
			// One photo turns infinite looping off. Two or more turn it on.
			if (photos.size() <= 1) {
				adViewPagerAdapter.setInfiniteLoop(false);
			} else {
				adViewPagerAdapter.setInfiniteLoop(true);
			}
			autoScrollViewPager.setVisibility(View.VISIBLE);
			final AutoScrollViewPager viewPager = autoScrollViewPager
					.getViewPager();
			autoScrollViewPager.initIndicator(photos.size());
			autoScrollViewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// When looping, page positions run far past the photo count, so the
							// position modulo the size picks the dot. For example, position 7 with
							// 3 photos selects dot 1.
							autoScrollViewPager
									.selectIndicator(position % photos.size());
						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});

			// Pages advance every 2000 ms, and the factor of 3 stretches each automatic swipe
			// animation.
			viewPager.setInterval(2000);
			viewPager.setAutoScrollDurationFactor(3);
			viewPager.startAutoScroll();
			autoScrollViewPager.setAdapter(adViewPagerAdapter);
			// % binds before -, so this is MAX/2 minus (MAX/2 % size), the multiple of the size
			// nearest the middle. With 4 photos: 1073741823 - 3 = 1073741820, which is photo 0,
			// with room to swipe both ways.
			viewPager
					.setCurrentItem(Integer.MAX_VALUE / 2
							- Integer.MAX_VALUE / 2 % photos.size());
		} else {
			// With no photos the carousel is hidden and auto-scroll is never started.
			autoScrollViewPager.setVisibility(View.GONE);
		}

	}

	/**
	 * 添加产品的信息描述
	 */
	private void addProductInfo() {
		View productView = LayoutInflater.from(getActivity()).inflate(
				R.layout.prodct_detail_info, null);
		TextView prodctnameTv = (TextView) productView
				.findViewById(R.id.prodctnameTv);
		TextView priceTv = (TextView) productView.findViewById(R.id.priceTv);
		TextView sizeTv = (TextView) productView.findViewById(R.id.sizeTv);
		if (post != null) {
			prodctnameTv.setText("品名 : " + post.getPost_title());
			priceTv.setText("价格 : " + post.getPost_source());
			sizeTv.setText("规格 : " + post.getPost_size());
			TextView styleTv = (TextView) productView
					.findViewById(R.id.styleTv);
			styleTv.setText("样式 : " + post.getPost_style());
			TextView keywords = (TextView) productView
					.findViewById(R.id.keywords);
			keywords.setText("材质 : " + post.getPost_keywords());
			TextView produce = (TextView) productView
					.findViewById(R.id.produce);
			produce.setText("产地 : " + post.getPost_produce());
			TextView version = (TextView) productView
					.findViewById(R.id.version);
			version.setText("型号 : " + post.getPost_version());

			TextView excerpt = (TextView) productView
					.findViewById(R.id.excerpt);
			excerpt.setText("说明 : " + post.getPost_excerpt());
		}
		// The info header is added even without a Post, so the list always has three headers.
		actualListView.addHeaderView(productView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer started in loadHeaderAdData before the destroy callback.
		autoScrollViewPager.getViewPager().stopAutoScroll();
		mCallbacks.onFragmentDestroy(TAG);
	}
}
