/*
 * Runs a full-screen slide show of the slides in category 1 and closes itself at once when there
 * are none. Slides auto-advance through a looping pager with a page indicator. The adapter is
 * built around adList before the list is filled, so adding the DAO's slides to that list is what
 * gives the adapter its pages. assemData then sets looping and the starting position from the
 * list's size.
 */
package com.zenridor.furnitureApp.screenpro;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseActivity;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.homepage.dao.SlideDao;
import com.zenridor.furnitureApp.screenpro.adapter.ADViewPagerAdapter;
import com.zenridor.furnitureApp.view.AutoScrollViewPagerWithIndicator;

import java.util.ArrayList;
import java.util.List;

public class ScreenActivty extends BaseActivity{
    private AutoScrollViewPagerWithIndicator autoScrollViewPager;
    private ADViewPagerAdapter adViewPagerAdapter;

    private List<Slide> adList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a flag inherited from BaseActivity before the layout is built.
        isOnScreenProed = true;
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pager's timed scrolling when the activity is destroyed.
        autoScrollViewPager.getViewPager().stopAutoScroll();
    }

    private void initViewPager() {
        View rootContainer = LayoutInflater.from(this).inflate(R.layout.activity_homepage_head_viewpager, null);
        setContentView(rootContainer);
        autoScrollViewPager = (AutoScrollViewPagerWithIndicator) rootContainer.findViewById(R.id.header_view_pager);
        adList = new ArrayList<Slide>();
        adViewPagerAdapter = new ADViewPagerAdapter(this, adList);

        List<Slide> slides = SlideDao.getSlideByCid("1");
        adList.addAll(slides);
        assemData();

    }

    private void assemData() {
        if (null == adList || adList.isEmpty()) {
            autoScrollViewPager.setVisibility(View.GONE);
            finish();
        } else {
            if (adList.size() <= 1) {
                adViewPagerAdapter.setInfiniteLoop(false);
            } else {
                adViewPagerAdapter.setInfiniteLoop(true);
            }
            autoScrollViewPager.setVisibility(View.VISIBLE);
            cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager viewPager = autoScrollViewPager.getViewPager();
            autoScrollViewPager.initIndicator(adList.size());
            autoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageSelected(int position) {
                    // With looping, pager positions run far beyond the slide count, so the
                    // position is reduced modulo the size to pick the indicator dot, e.g. position
                    // 9 with 4 slides selects dot 1.
                    autoScrollViewPager.selectIndicator(position % adList.size());
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                public void onPageScrollStateChanged(int state) {

                }
            });

            // Advances a page every 2000 ms, with the scroll animation slowed by a factor of 3.
            viewPager.setInterval(2000);
            viewPager.setAutoScrollDurationFactor(3);
            viewPager.startAutoScroll();
            autoScrollViewPager.setAdapter(adViewPagerAdapter);
            // start in the middle of the infinite range, aligned to the first slide
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % adList.size());
        }
    }

}
