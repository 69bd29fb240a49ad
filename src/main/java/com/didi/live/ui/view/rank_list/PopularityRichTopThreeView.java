/*
 * Builds the header of a popularity or rich rank list: three crown slots for ranks 1 to 3 and a
 * two-tab switch. The topType constructor picks crown icons and tab visibility once; setData
 * clears all slots, then fills each slot whose rankId is 1, 2 or 3, remembering the entry for
 * clicks. Crown taps open that entry's zone. Tab taps only notify the TabClickListener; currentTab
 * and tab colors change only when the owner then calls selectFirstTab or selectSecondTab.
 */
package com.didi.live.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.BaseCommonItemView;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.ListUtils;
import com.didi.live.util.UserSession;

import java.util.List;

/**
 * Description: 人气榜、土豪榜的top3和tab切换
 */
public class PopularityRichTopThreeView extends BaseCommonItemView {

    private int topType;

    private YzTextView scoreView1, scoreView2, scoreView3;

    private YzTextView nameView1, nameView2, nameView3;

    private CrownView crownView1, crownView2, crownView3;

    private YzTextView firstTabView, secondTabView;

    private LinearLayout tabLayout;

    private View lineView;

    private YzImageView levelIconView1, levelIconView2, levelIconView3;

    private OnLineRankListBean.RanklistEntity entity1, entity2, entity3;

    private CircleTextView gradeView1, gradeView2, gradeView3;

    /**
     * Tab currently shown (1 or 2, -1 before any style is applied); onClick uses it to ignore taps
     * on the tab that is already selected.
     */
    public int currentTab = -1;

    private TabClickListener tabListener;

    /**
     * Set only by the topType constructor; with the XML constructor it stays null and all tab
     * coloring is skipped.
     */
    private Context context;

    public PopularityRichTopThreeView(int topType, Context context) {
        super(context);
        this.topType = topType;
        this.context = context;
        // Dereferences the crown and tab views at once, so those fields must already be assigned
        // when the constructor reaches this call.
        applyCrownStyle();
    }

    public PopularityRichTopThreeView(Context context, AttributeSet attrs) {
        // Leaves topType at 0 and context null and never calls applyCrownStyle, so no crown icons
        // or tab defaults are set here.
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_popularity_rich_top_three;
    }

    @Override
    public void initViews() {
        crownView1 = (CrownView) findViewById(R.id.cv_Top1);
        crownView2 = (CrownView) findViewById(R.id.cv_Top2);
        crownView3 = (CrownView) findViewById(R.id.cv_Top3);
        nameView1 = (YzTextView) findViewById(R.id.ytv_top1_name);
        nameView2 = (YzTextView) findViewById(R.id.ytv_top2_name);
        nameView3 = (YzTextView) findViewById(R.id.ytv_top3_name);
        scoreView1 = (YzTextView) findViewById(R.id.ytv_top1_score);
        scoreView2 = (YzTextView) findViewById(R.id.ytv_top2_score);
        scoreView3 = (YzTextView) findViewById(R.id.ytv_top3_score);
        firstTabView = (YzTextView) findViewById(R.id.ytv_first_tab);
        secondTabView = (YzTextView) findViewById(R.id.ytv_second_tab);
        levelIconView1 = (YzImageView) findViewById(R.id.yiv_level_icon_no1);
        levelIconView2 = (YzImageView) findViewById(R.id.yiv_level_icon_no2);
        levelIconView3 = (YzImageView) findViewById(R.id.yiv_level_icon_no3);
        gradeView1 = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top1);
        gradeView2 = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top2);
        gradeView3 = (CircleTextView) findViewById(R.id.circle_tv_user_grade_top3);
        tabLayout = (LinearLayout) findViewById(R.id.ll_change_tab);
        lineView = findViewById(R.id.view_line);
        crownView1.setOnClickListener(this);
        crownView2.setOnClickListener(this);
        crownView3.setOnClickListener(this);
        firstTabView.setOnClickListener(this);
        secondTabView.setOnClickListener(this);
    }

    /**
     * 根据榜单类型设置皇冠图标，并默认选中第一个tab
     */
    private void applyCrownStyle() {
        // Types 3 and 4 get star crowns and types 0 and 5 get rich crowns, with 3 and 0 hiding the
        // tab row; 6 has its own crowns and keeps tabs; any other value leaves crowns unset.
        if (topType == 4 || topType == 3) {
            crownView1.setmCrownSrc(R.mipmap.icon_dec_super_star);
            crownView2.setmCrownSrc(R.mipmap.icon_dec_star);
            crownView3.setmCrownSrc(R.mipmap.icon_dec_new_star);
            if (topType == 3) {
                // INVISIBLE rather than GONE keeps the tab row's space in the layout.
                tabLayout.setVisibility(INVISIBLE);
            }
        } else if (topType == 5 || topType == 0) {
            crownView1.setmCrownSrc(R.mipmap.icon_dec_fitst_rich);
            crownView2.setmCrownSrc(R.mipmap.icon_dec_shenhao);
            crownView3.setmCrownSrc(R.mipmap.icon_dec_huge_rich);
            if (topType == 0) {
                tabLayout.setVisibility(INVISIBLE);
            }
        } else if (topType == 6) {
            crownView1.setmCrownSrc(R.mipmap.icon_dec_big_shot);
            crownView2.setmCrownSrc(R.mipmap.icon_dec_popularity);
            crownView3.setmCrownSrc(R.mipmap.icon_dec_fav_people);
        }
        // Every type starts on the first tab, highlighted orange, without notifying the listener.
        currentTab = 1;
        if (context != null) {
            firstTabView.setTextColor(context.getResources().getColor(R.color.orange_text_color));
        }
    }

    public void setData(List<OnLineRankListBean.RanklistEntity> data) {
        // Clearing first makes ranks missing from data show as empty slots and drops stale
        // entities.
        resetItems();
        if (!ListUtils.isEmptyList(data)) {
            for (OnLineRankListBean.RanklistEntity temp : data) {
                dispatchRank(temp.rankId, temp);
                // The loop stops right after the first entry whose rankId is 3 or more, so the
                // list must be in ascending rank order; for ranks [1, 2, 4, 3], rank 3 is never
                // read and slot 3 stays empty.
                if (temp.rankId >= 3)
                    return;
            }
        }
    }

    /**
     * rankIds other than 1 to 3 match no case and are ignored; a repeated rankId overwrites the
     * slot and entity from the earlier entry.
     */
    private void dispatchRank(int rankId, OnLineRankListBean.RanklistEntity temp) {
        switch (rankId) {
            case 1:
                entity1 = temp;
                fillRankItem(temp, crownView1, nameView1, scoreView1, levelIconView1, gradeView1);
                break;
            case 2:
                entity2 = temp;
                fillRankItem(temp, crownView2, nameView2, scoreView2, levelIconView2, gradeView2);
                break;
            case 3:
                entity3 = temp;
                fillRankItem(temp, crownView3, nameView3, scoreView3, levelIconView3, gradeView3);
                break;
        }
    }

    private void fillRankItem(OnLineRankListBean.RanklistEntity entity, CrownView crownView, YzTextView
            nameTextView, YzTextView scoreTextView, YzImageView levelIconView, CircleTextView gradeView) {
        crownView.setFace(entity.face);
        nameTextView.setVisibility(VISIBLE);
        scoreTextView.setVisibility(VISIBLE);
        nameTextView.setText(entity.nickname);
        nameTextView.setTextColor(getResources().getColor(entity.getWhiteBgNameColor()));
        scoreTextView.setText(entity.score + "");
        gradeView.setVisibility(VISIBLE);
        gradeView.setTextContent("" + entity.lev);
        // A level resource of 0 means no icon, so the view is removed from the layout.
        if (entity.getLevelRes() == 0) {
            levelIconView.setVisibility(GONE);
        } else {
            levelIconView.setVisibility(VISIBLE);
            levelIconView.setImageResource(entity.getLevelRes());
        }
    }

    private void clearRankItem(CrownView crownView, YzTextView nameTextView, YzTextView scoreTextView,
                               YzImageView levelIcon, CircleTextView gradeView) {
        crownView.reset();
        // Name and score become INVISIBLE to keep their space, while the level icon and grade are
        // GONE; fillRankItem turns them back on.
        nameTextView.setVisibility(INVISIBLE);
        scoreTextView.setVisibility(INVISIBLE);
        nameTextView.setText("");
        scoreTextView.setText("");
        levelIcon.setVisibility(GONE);
        gradeView.setVisibility(GONE);
    }

    public void resetItems() {
        clearRankItem(crownView1, nameView1, scoreView1, levelIconView1, gradeView1);
        clearRankItem(crownView2, nameView2, scoreView2, levelIconView2, gradeView2);
        clearRankItem(crownView3, nameView3, scoreView3, levelIconView3, gradeView3);
        // Nulling the entities makes taps on empty crowns do nothing, through the null check in
        // openUserZone.
        entity1 = entity2 = entity3 = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_Top1:
                openUserZone(entity1);
                break;
            case R.id.cv_Top2:
                openUserZone(entity2);
                break;
            case R.id.cv_Top3:
                openUserZone(entity3);
                break;
            case R.id.ytv_first_tab:
                // A repeated tap on the already selected tab, or any tap with no listener set, is
                // dropped.
                if (currentTab != 1 && tabListener != null)
                    tabListener.onFirstTabClick();
                break;
            case R.id.ytv_second_tab:
                if (currentTab != 2 && tabListener != null)
                    tabListener.onSecondTabClick();
                break;
        }
    }

    private void openUserZone(OnLineRankListBean.RanklistEntity entity) {
        if (entity != null) {
            if (("" + entity.uid).equals(UserSession.getUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", "" + entity.uid);
                getContext().startActivity(intent);
            }
        }
    }

    private void highlightTab(TextView tabSelected, TextView tabUnselected) {
        // Skipped entirely when context is null, which is the case after the XML constructor.
        if (context != null) {
            tabSelected.setTextColor(context.getResources().getColor(R.color.orange_text_color));
            tabUnselected.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    public void selectFirstTab() {
        highlightTab(firstTabView, secondTabView);
        // currentTab changes only here and in selectSecondTab, never on a click.
        currentTab = 1;
    }

    public void selectSecondTab() {
        highlightTab(secondTabView, firstTabView);
        currentTab = 2;
    }

    public void setTabNames(String name1, String name2) {
        if (firstTabView != null && secondTabView != null) {
            firstTabView.setText(name1);
            secondTabView.setText(name2);
        }
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabListener = listener;
    }

    public interface TabClickListener {
        void onFirstTabClick();

        void onSecondTabClick();
    }
}
