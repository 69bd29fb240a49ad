/*
 * Hosts three ranking child fragments and shows one at a time through the child fragment manager.
 * The tab indicator reports indexes 0 to 2, which onTabClick maps to tab numbers 1 to 3 for
 * switchTab. setupViews runs once the views are bound: it creates the children if needed and
 * selects tab 1. The "my rank" row shows text and colour pushed in through setRankNum, and clicks
 * on it are forwarded to an optional listener.
 */
package com.didi.live.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.didi.live.R;
import com.didi.live.base.BaseFragment;
import com.didi.live.ui.view.TabArrowIndicatorView;
import com.didi.live.ui.view.YzTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_rich_and_popularity_main)
public class PopularityAndRichMainFragement extends BaseFragment implements TabArrowIndicatorView.OnTabClickListener {

    protected FragmentManager fragmentManager;

    public interface OnMyRankClickListener {
        void onMyRankClick();
    }

    @ViewById
    TabArrowIndicatorView tabArrowIndicator;

    @ViewById
    YzTextView rankNumView;

    protected PopularityRankFragment popularityFragment;
    protected RichRankFragment richFragment;
    protected FansRankFragment fansFragment;

    /**
     * Starts at -1 so that the first switchTab(1) differs from it and commits a transaction.
     */
    public int currentTab = -1;

    private OnMyRankClickListener listener;

    @AfterViews
    void setupViews() {
        fragmentManager = getChildFragmentManager();
        tabArrowIndicator.setOnTabClickListener(this);
        // A rebuilt view keeps the child manager's fragments, so they are made only once.
        if (popularityFragment == null) {
            createFragments();
        }
        // If currentTab is already 1 from an earlier view, this call changes nothing.
        switchTab(1);
    }

    protected void createFragments() {
        popularityFragment = new PopularityRankFragment();
        richFragment = new RichRankFragment();
        fansFragment = new FansRankFragment();
    }

    @Click(R.id.ll_my_rank)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_rank:
                dispatchMyRankClick();
                break;
        }
    }

    @Override
    public void onTabClick(int tabIndex) {
        // Maps indicator index to tab number, for example index 2 to tab 3; any other index is
        // ignored.
        switch (tabIndex) {
            case 0: {
                switchTab(1);
                break;
            }
            case 1: {
                switchTab(2);
                break;
            }
            case 2: {
                switchTab(3);
                break;
            }
        }
    }

    /**
     * Does nothing when the tab is already current. Otherwise one transaction shows the chosen
     * child and hides the other two. A value outside 1 to 3 still updates currentTab and commits
     * an empty transaction.
     */
    protected void switchTab(int tab) {
        if (tab != currentTab) {
            currentTab = tab;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            switch (currentTab) {
                case 1: {
                    showFragment(popularityFragment, ft);
                    hideFragment(richFragment, ft);
                    hideFragment(fansFragment, ft);
                    break;
                }
                case 2: {
                    showFragment(richFragment, ft);
                    hideFragment(popularityFragment, ft);
                    hideFragment(fansFragment, ft);
                    break;
                }
                case 3: {
                    showFragment(fansFragment, ft);
                    hideFragment(popularityFragment, ft);
                    hideFragment(richFragment, ft);
                    break;
                }
            }
            ft.commit();
        }
    }

    /**
     * Writes to rankNumView, so call it only after the views are bound.
     */
    public void setRankNum(String rankNum,int color) {
        rankNumView.setText(rankNum);
        rankNumView.setTextColor(color);
    }

    public void setListener(OnMyRankClickListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the click is dropped.
     */
    private void dispatchMyRankClick() {
        if (this.listener != null) {
            this.listener.onMyRankClick();
        }
    }
}
