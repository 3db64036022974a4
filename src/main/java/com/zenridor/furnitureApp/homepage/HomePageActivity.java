/*
 * Hosts two tab fragments, products and shops, in one container and switches between them by
 * hiding and showing them rather than replacing them. Any other fragment is removed on each tab
 * click. `mCurrentFragment` is shared by `showContent` and `switchContent`, so asking for the
 * fragment already on screen does nothing. Through `Callbacks`, fragments report being added or
 * destroyed by tag, and those reports decide whether the back button is visible. A back press then
 * pops the back stack when that button is visible, and otherwise asks whether to exit.
 */
package com.zenridor.furnitureApp.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseActivity;
import com.zenridor.furnitureApp.base.BaseFragment;
import com.zenridor.furnitureApp.homepage.product.ProductFragment;
import com.zenridor.furnitureApp.homepage.product.ProductListFragment;
import com.zenridor.furnitureApp.homepage.shop.ShopFragment;
import com.jd.paipai.core.util.PaiPaiLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomePageActivity extends BaseActivity implements View.OnClickListener,
		Callbacks {
	private FrameLayout container;
	private Button container_tab1, container_tab2;
	private BaseFragment mCurrentFragment;
	private Button backBtn;
	

	private ProductFragment productFragment; // 产品
	private ShopFragment shopFragment; // 商铺
	
	/**
	 * Static, so one set is shared across instances; each `onCreate` replaces it with a new empty
	 * set.
	 */
	public static Set<String> fragmentTagList; 
	
	public  static void launch(Context context){
		Intent intent = new Intent(context, HomePageActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		// Both branches look the tab fragments up by tag. After recreation this reuses the
		// restored instances instead of adding duplicates; on a first start both lookups give null
		// and `onClick` creates the fragments.
		if (savedInstanceState == null) {
			productFragment = (ProductFragment) getSupportFragmentManager()
					.findFragmentByTag(ProductFragment.TAG);
			shopFragment = (ShopFragment) getSupportFragmentManager()
					.findFragmentByTag(ShopFragment.TAG);
		} else {
			productFragment = (ProductFragment) getSupportFragmentManager()
					.findFragmentByTag(ProductFragment.TAG);
			shopFragment = (ShopFragment) getSupportFragmentManager()
					.findFragmentByTag(ShopFragment.TAG);
		}
		fragmentTagList=new HashSet<String>();
		initView();
	}

	private void initView() {
		container = (FrameLayout) findViewById(R.id.homepager_container);
		container_tab1 = (Button) findViewById(R.id.container_tab1);
		container_tab2 = (Button) findViewById(R.id.container_tab2);
		backBtn = (Button) findViewById(R.id.back);
		container_tab1.setOnClickListener(this);
		container_tab2.setOnClickListener(this);

		// The listeners must be set before this line. The simulated click runs `onClick` for the
		// product tab, which creates and shows the product fragment at startup.
		container_tab1.performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container_tab1: // 产品
			// Only the other tab's text colour is reset here; the clicked tab's colour is left
			// unchanged.
			container_tab2.setTextColor(Color.WHITE);
			// Runs before the tab switch, so any non-tab fragment on screen is removed rather than
			// left behind a hidden tab.
			removeOtherFragment();
			// The button's tag marks that this tab's fragment was already shown; the first click
			// creates it (or takes the one restored after recreation) and shows it alone, later
			// clicks only hide one tab and show the other.
			if (container_tab1.getTag() == null) {
				container_tab1.setTag("1");
				if (productFragment == null) {
					productFragment = new ProductFragment();
				}
				// `shopFragment` is still null here unless it was restored or the shop tab was
				// opened earlier.
				if (shopFragment != null) {
					getSupportFragmentManager().beginTransaction().hide(shopFragment).commit();
				}
				showContent(productFragment);
			} else {
				switchContent(shopFragment, productFragment);
			}
			backBtn.setVisibility(View.INVISIBLE);
			break;
		case R.id.container_tab2: // 商铺
			container_tab1.setTextColor(Color.WHITE);
			removeOtherFragment();
			if (container_tab2.getTag() == null) {
				container_tab2.setTag("2");
				if (shopFragment == null) {
					shopFragment = new ShopFragment();
				}
				// `productFragment` is non-null here, because `initView` clicks the product tab
				// before any user click.
				getSupportFragmentManager().beginTransaction().hide(productFragment).commit();
				showContent(shopFragment);
			} else {
				// Needs both tab fragments to exist, since the fragment being left is hidden by
				// reference.
				switchContent(productFragment, shopFragment);
			}
			backBtn.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing if `to` is already current. Otherwise it records `to` as current, then, in one
	 * transaction, hides `from` and either adds `to` or shows it. When adding, the tag is chosen
	 * by identity: `productFragment` gets the product tag, `shopFragment` the shop tag, and any
	 * other fragment an empty tag.
	 */
	public void switchContent(BaseFragment from, BaseFragment to) {
		if (mCurrentFragment != to) {
			mCurrentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				String Fragmenttag="";
				if(to == productFragment){
					Fragmenttag=ProductFragment.TAG;
				}
				else if(to == shopFragment){
					Fragmenttag=ShopFragment.TAG;
				}
				transaction.hide(from).add(container.getId(), to,Fragmenttag)
						.commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * Uses the same guard and tag choice as `switchContent`, but hides nothing. The first-time add
	 * goes through `BaseFragment.showAtLocation` with the container id and tag; a fragment that is
	 * already added is only shown.
	 */
	public void showContent(BaseFragment cententFragment) {
		if (mCurrentFragment != cententFragment) {
			mCurrentFragment = cententFragment;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!cententFragment.isAdded()) { // 先判断是否被add过
				String Fragmenttag="";
				if(cententFragment == productFragment){
					Fragmenttag=ProductFragment.TAG;
				}
				else if(cententFragment == shopFragment){
					Fragmenttag=ShopFragment.TAG;
				}
				cententFragment.showAtLocation(getSupportFragmentManager(), container.getId(), false,Fragmenttag);
			} else {
				transaction.show(cententFragment).commit();
			}
		}
	}

	@Override
	public void onItemSelected(int id) {
	}

	/**
	 * 移除其他Fragment 注意：产品和商铺不能移除
	 */
	public void removeOtherFragment() {
		// Builds one transaction that removes every fragment whose tag is neither tab tag, and
		// commits it only when the manager lists at least one fragment. Null entries are skipped.
		// Every other listed fragment must carry a tag, since `getTag()` is compared directly.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		List<Fragment> allFragments =  getSupportFragmentManager().getFragments();
		if(allFragments!=null&&!allFragments.isEmpty()){
			for(int i=0;i<allFragments.size();i++){
				Fragment fra=allFragments.get(i);
				if(fra!=null){
					String tag=fra.getTag();
					if(!tag.equals(ProductFragment.TAG)&&!tag.equals(ShopFragment.TAG)){
						Fragment f=getSupportFragmentManager().findFragmentByTag(tag);
						transaction.remove(f);
					}
				}
			}
			transaction.commit();
		}
	}

	@Override
	public void onFragmentAdded(String tag) {
		PaiPaiLog.i("onFragment", "onFragmentAdded::"+tag);
		// This callback can arrive before initView has assigned backBtn, so look the button up
		// here. Fragments restored after recreation attach before setContentView, with no button
		// yet; initView sets it up then.
		if(backBtn==null){
			backBtn = (Button)findViewById(R.id.back);
		}
		if(backBtn==null){
			return;
		}
		// A tab fragment hides the back button; any other tag shows it, since there is then
		// something to go back from.
		if(!tag.equals(ProductFragment.TAG)&&!tag.equals(ShopFragment.TAG)){
			backBtn.setVisibility(View.VISIBLE);
		}
		else{
			backBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFragmentDestroy(String tag) {
		PaiPaiLog.i("onFragment", "onFragmentDestroy::"+tag);
		if(backBtn==null){
			backBtn = (Button)findViewById(R.id.back);
		}
		// The button is hidden when a tab fragment or a fragment tagged like `ProductListFragment`
		// (compared ignoring case) is destroyed; any other tag shows it.
		if(tag.equals(ProductFragment.TAG)||tag.equals(ShopFragment.TAG)||tag.equalsIgnoreCase(ProductListFragment.TAG)){
			backBtn.setVisibility(View.INVISIBLE);
		}
		else{
			backBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The confirm listener finishes the activity, and the cancel listener has an empty body.
	 */
	public void showExitDialog() {
		showAlertDialog("温馨提示","您确定要退出家具村App吗？",
		 "确定", "取消", true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
	}

	/**
	 * 返回按钮
	 */
	public void onBackButtonPressed(View view) {
		getSupportFragmentManager().getFragments();
		// The back button's visibility serves as the state here: visible means a non-tab fragment
		// is on screen, so the back stack is popped at once; otherwise the exit dialog is shown.
		if(backBtn.getVisibility()==View.VISIBLE){
			 getSupportFragmentManager().popBackStackImmediate();
		}else{
			showExitDialog();
		}
		
	}

	@Override
	public void onBackPressed() {
		// The hardware back key follows the same path as the on-screen button. The view argument
		// is not read, so null is fine.
		onBackButtonPressed(null);
	}

}
