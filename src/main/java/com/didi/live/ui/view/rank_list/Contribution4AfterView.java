/*
 * One row of the rank list from fourth place down. initViews finds the rank number, avatar, name,
 * rich-level background, grade badge and score views, and bindData fills them from a
 * RanklistEntity. The score is shown raw, or through TimeRounder.roundHours in hours mode.
 */
package com.didi.live.ui.view.rank_list;

import android.content.Context;

import com.didi.live.R;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.BaseCommonItemView;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.TimeRounder;
import com.didi.live.util.ViewUtils;

/**
 * 贡献榜第四名以后的一行：名次、头像、昵称、等级、贡献值
 */
public class Contribution4AfterView extends BaseCommonItemView {

    /** displayMode为它时分数是在线秒数，按小时显示 */
    private static final int MODE_HOURS = 1;

    private YzTextView rankNumView;
    private YzTextView nameView;
    private YzTextView scoreView;
    private YzImageView faceView;
    private RichBgWithIconView richBgView;
    private CircleTextView gradeView;

    public Contribution4AfterView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_contribution_4_after;
    }

    @Override
    public void initViews() {
        rankNumView = (YzTextView) findViewById(R.id.ytv_contribution_rank);
        nameView = (YzTextView) findViewById(R.id.ytv_contribution_name);
        scoreView = (YzTextView) findViewById(R.id.ytv_contribution_score);
        faceView = (YzImageView) findViewById(R.id.yiv_contribution_face);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_contribution_bg);
        gradeView = (CircleTextView) findViewById(R.id.circle_contribution_grade);
    }

    /**
     * @param info        OnLineRankListBean.RanklistEntity，为null时保持原样
     * @param displayMode MODE_HOURS按小时显示分数，其他值显示原始分数
     */
    public void bindData(Object info, int pos, int displayMode) {
        if (info != null) {
            OnLineRankListBean.RanklistEntity entity = (OnLineRankListBean.RanklistEntity) info;
            // The rank text comes from the entity's rankId, not from pos.
            rankNumView.setText("" + entity.rankId);
            nameView.setText(entity.nickname);
            nameView.setTextColor(getResColor(entity.getWhiteBgNameColor()));
            // Only exactly 1 selects hours. 0 and every other value show the score unchanged.
            if (displayMode == MODE_HOURS) {
                scoreView.setText("" + TimeRounder.roundHours(entity.score));
            } else {
                scoreView.setText("" + entity.score);
            }
            // The face path is expanded to a full URL first, and the circular placeholder is
            // passed as the fallback image.
            ImageLoader.loadSmallAvatar(faceView, ViewUtils.getImageFullUrl(entity.face), R.mipmap.default_place_holder_circel);
            // level drives the background with its icon, while lev fills the round grade badge.
            // These are separate fields of the entity.
            richBgView.setLevel(entity.level, true);
            gradeView.setTextContent("" + entity.lev);
        }
    }
}
