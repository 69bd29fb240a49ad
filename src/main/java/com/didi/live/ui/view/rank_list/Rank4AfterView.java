/*
 * Renders one row of an online rank list from a RanklistEntity. bindData fills the rank number,
 * name, grade, optional time, 42dp avatar, score and level background; the score appears as
 * rounded hours or as a raw number, depending on which activity hosts the view. bindDataWithRank
 * also colors the rank number, which bindData alone leaves as an earlier bind set it. onClick
 * opens the matching zone screen and then finishes the hosting activity.
 */
package com.didi.live.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.rank_list.MyRankActivitiy;
import com.didi.live.ui.activity.rank_list.MyRankActivitiy_;
import com.didi.live.ui.activity.rank_list.OnLineRankActivity;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.BaseCommonItemView;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeRounder;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

/**
 * Description: 主播在线榜4后面的item 界面
 */
public class Rank4AfterView extends BaseCommonItemView {

    private YzTextView rankNumView;

    private YzTextView nameView;

    private YzTextView timeView;

    private YzTextView peopleNumView;

    private YzImageView faceView;

    private YzImageView leftIconView;

    private OnLineRankListBean.RanklistEntity rankEntity;

    private RichBgWithIconView richBgView;

    private CircleTextView gradeView;

    public Rank4AfterView(Context context) {
        super(context);
    }

    public Rank4AfterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_4_after;
    }

    @Override
    public void initViews() {
        rankNumView = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        faceView = (YzImageView) findViewById(R.id.yiv_rank_face);
        leftIconView = (YzImageView) findViewById(R.id.yiv_rank_left_icon);
        nameView = (YzTextView) findViewById(R.id.ytv_rank_name);
        timeView = (YzTextView) findViewById(R.id.ytv_rank_time);
        peopleNumView = (YzTextView) findViewById(R.id.ytv_real_people_num);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        afterInitViews();
    }

    public void bindData(Object info, int pos) {
        if (info != null) {
            rankEntity = (OnLineRankListBean.RanklistEntity) info;
            // Positions 0 to 9 show the left icon and position 10 onward hide it; INVISIBLE keeps
            // the row's alignment.
            if (pos >= 10) {
                leftIconView.setVisibility(INVISIBLE);
            } else {
                leftIconView.setVisibility(VISIBLE);
            }
            // Only ranks of four or more digits get the smaller font, e.g. 1000 uses the
            // four-digit size while 999 keeps the big one.
            if (rankEntity.rankId > 999) {
                rankNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                        .Rank_list_num_font_big_over_4_digit));
            } else {
                rankNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                        .Rank_list_num_font_big));
            }
            rankNumView.setText("" + rankEntity.rankId);
            nameView.setText(rankEntity.nickname);
            nameView.setTextColor(getResources().getColor(rankEntity.getWhiteBgNameColor()));
            gradeView.setTextContent("" + rankEntity.lev);
            if (StringUtils.isBlank(rankEntity.times)) {
                timeView.setVisibility(GONE);
            } else {
                timeView.setVisibility(VISIBLE);
                timeView.setText(rankEntity.times);
            }
            // The avatar is requested at 42dp square, converted to pixels for this context.
            ImageLoader.loadImageSizedWithPlaceholder(ViewUtils.getImageFullUrl(rankEntity.face),
                    faceView,
                    DimensionUtil.dpToPx(getContext(),
                            42.0F),
                    DimensionUtil.dpToPx(getContext(),
                            42.0F),
                    R.mipmap.default_place_holder_circel);
            // In MyRankActivitiy the score is rounded to hours only when getOriginPage returns 1;
            // OnLineRankActivity always rounds; any other host shows the raw score.
            if (getContext() instanceof MyRankActivitiy) {
                if (((MyRankActivitiy) getContext()).getOriginPage() == 1) {
                    peopleNumView.setText("" + TimeRounder.roundHours(rankEntity.score));
                } else {
                    peopleNumView.setText("" + rankEntity.score);
                }
            } else if (getContext() instanceof OnLineRankActivity) {
                peopleNumView.setText("" + TimeRounder.roundHours(rankEntity.score));
            } else {
                peopleNumView.setText("" + rankEntity.score);
            }
            richBgView.setLevel(rankEntity.level, true);
        }
    }

    /**
     * Relies on rankEntity from bindData; the rank equal to currentRank is drawn orange and all
     * others gray, overriding any earlier color on this row.
     */
    public void bindDataWithRank(Object info, int pos, int currentRank) {
        bindData(info, pos);
        // Inside MyRankActivitiy_ the left icon is hidden for every position, overriding the
        // position rule in bindData.
        if (getContext() instanceof MyRankActivitiy_) {
            leftIconView.setVisibility(INVISIBLE);
        }
        if (rankEntity.rankId == currentRank) {
            rankNumView.setTextColor(getResources().getColor(R.color.orange_text_color));
        } else {
            rankNumView.setTextColor(getResources().getColor(R.color.gray16_color));
        }
    }

    @Override
    public void onClick(View v) {
        // After starting the zone screen the hosting activity is finished, so getContext() must be
        // a BaseActivity or the cast throws.
        if (rankEntity != null) {
            if (("" + rankEntity.uid).equals(UserSession.getUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", "" + rankEntity.uid);
                getContext().startActivity(intent);
            }
            ((BaseActivity) getContext()).finish();
        }
    }
}
