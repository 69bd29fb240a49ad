/*
 * The first-place cell of the rank list. It shares the top-three layout with second and third
 * place but sets the first-place crown once in its constructor, so bindData only updates the face,
 * name and score from a RanklistEntity.
 */
package com.didi.live.ui.view.rank_list;

import android.content.Context;
import android.widget.AbsListView;

import com.didi.live.R;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.ui.view.BaseCommonItemView;
import com.didi.live.ui.view.YzTextView;

/**
 * 贡献榜第一名：戴皇冠的大头像、昵称、贡献值
 */
public class ContributionNo1View extends BaseCommonItemView {

    private CrownView crownView;
    private YzTextView nameView;
    private YzTextView scoreView;

    /**
     * @param itemWidth 条目宽度(px)
     */
    public ContributionNo1View(Context context, int itemWidth) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        // crownView must already be set at this point, so initViews has to have run inside
        // super(context). bindData never changes the crown.
        crownView.setmCrownSrc(R.mipmap.icon_dec_fitst_rich);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_contribution_top;
    }

    @Override
    public void initViews() {
        crownView = (CrownView) findViewById(R.id.cv_contribution_face);
        nameView = (YzTextView) findViewById(R.id.ytv_contribution_name);
        scoreView = (YzTextView) findViewById(R.id.ytv_contribution_score);
    }

    /**
     * @param info OnLineRankListBean.RanklistEntity，为null时保持原样
     */
    public void bindData(Object info, int pos) {
        if (info != null) {
            OnLineRankListBean.RanklistEntity entity = (OnLineRankListBean.RanklistEntity) info;
            crownView.setFace(entity.face);
            nameView.setText(entity.nickname);
            nameView.setTextColor(getResColor(entity.getWhiteBgNameColor()));
            // The score is shown as the raw number; this cell has no hours mode.
            scoreView.setText("" + entity.score);
        }
    }
}
