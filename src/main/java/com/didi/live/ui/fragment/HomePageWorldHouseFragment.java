/*
 * Holds four room-list pages (hot, new, night show, following) in a ViewPager, with a row of text
 * tabs built in code above it. Each tab click moves the pager to that page. Each page change
 * recolors the tabs through selectTab, so the selected tab shows orange and the rest gray. The
 * page fragments are created in onCreateView and handed to a FragmentPagerAdapter on the child
 * fragment manager.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 包房首页第一页“看推荐”：热门、最新、夜场、关注四个房间列表，上面一排标签切换
 */
public class HomePageWorldHouseFragment extends BaseFragment {

    /**
     * The order must match the order of the fragments added in onCreateView, because a tab's index
     * is used as the pager position.
     */
    private static final int[] TAB_NAMES = {R.string.house_tab_hot, R.string.house_tab_new,
            R.string.house_tab_night_show, R.string.house_tab_attention};

    private ViewPager viewPager;
    private List<TextView> tabViews = new ArrayList<>();
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page_world_house, container, false);
        fragments = new ArrayList<>();
        fragments.add(new HotHouseFragment());
        fragments.add(new NewHouseFragment());
        fragments.add(new NightShowFragment());
        fragments.add(new AttentionHouseFragment());

        LinearLayout tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_house_tabs);
        // tabViews is a field that outlives the view, so it is cleared before the tabs are built
        // again when the view is recreated.
        tabViews.clear();
        for (int i = 0; i < TAB_NAMES.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(TAB_NAMES[i]);
            // The loop index is copied into a final local so the click listener can capture it.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewPager is read at click time, after it has been assigned below.
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives each of the four tabs an equal share of the row.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_world_house);
        // The child fragment manager ties the page fragments to this fragment's lifecycle, not the
        // activity's.
        viewPager.setAdapter(new HouseListPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the first page, so the first tab is colored by hand.
        selectTab(0);
        return rootView;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            // Every tab is recolored on each call, so only the tab at position stays orange.
            tabViews.get(i).setTextColor(getResColor(i == position ? R.color.orange_text_color : R.color.gray5_color));
        }
    }

    private class HouseListPagerAdapter extends FragmentPagerAdapter {

        public HouseListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreateView. FragmentPagerAdapter calls this only
            // for a position it has not yet added under its tag.
            return fragments.get(position);
        }
    }
}
