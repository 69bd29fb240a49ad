/*
 * Renders one of the top rows of an online or watching rank list from a RanklistEntity. bindData
 * sets an orange-shade icon by position 0 to 2, the rank, name, grade, optional time, a 55dp
 * avatar and the right-side number, which is raw for LiveWatchingRankActvitiy and rounded hours
 * for other hosts. The first row also shows a header label whose text depends on the host
 * activity. onClick opens the matching zone screen and then finishes the hosting activity.
 */
package com.didi.live.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.rank_list.LiveWatchingRankActvitiy;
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
 * Description: 主播在线榜前3名的item 界面
 */
public class RankTop3ItemView extends BaseCommonItemView {
    private YzTextView rankNumView;

    private YzTextView nameView;

    private YzTextView timeView;

    private YzImageView faceView;

    private YzImageView leftIconView;

    private OnLineRankListBean.RanklistEntity rankEntity;

    private RichBgWithIconView richBgView;

    private CircleTextView gradeView;

    private YzTextView rightTipView;

    private YzTextView rightNumView;

    public RankTop3ItemView(Context context) {
        super(context);
    }

    public RankTop3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_top_3;
    }

    @Override
    public void initViews() {
        rankNumView = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        nameView = (YzTextView) findViewById(R.id.ytv_rank_name);
        timeView = (YzTextView) findViewById(R.id.ytv_rank_time);
        rightTipView = (YzTextView) findViewById(R.id.ytv_right_tip_text);
        rightNumView = (YzTextView) findViewById(R.id.ytv_right_num_text);
        faceView = (YzImageView) findViewById(R.id.yiv_rank_face);
        leftIconView = (YzImageView) findViewById(R.id.yiv_rank_left_icon);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        afterInitViews();
    }

    public void bindData(Object info, int pos) {
        if (info != null) {
            rankEntity = (OnLineRankListBean.RanklistEntity) info;
            // Positions 0, 1 and 2 get deep, middle and light orange icons; any other position
            // leaves the icon as it was before.
            switch (pos) {
                case 0:
                    leftIconView.setImageResource(R.mipmap.icon_rank_orange_deep);
                    break;
                case 1:
                    leftIconView.setImageResource(R.mipmap.icon_rank_orange_middle);
                    break;
                case 2:
                    leftIconView.setImageResource(R.mipmap.icon_rank_orange_light);
                    break;
            }
            rankNumView.setText("" + rankEntity.rankId);
            nameView.setText(rankEntity.nickname);
            nameView.setTextColor(getResources().getColor(rankEntity.getWhiteBgNameColor()));
            gradeView.setTextContent("" + rankEntity.lev);
            // The watching list shows the raw score; every other host gets the score rounded to
            // hours.
            if (getContext() instanceof LiveWatchingRankActvitiy) {
                rightNumView.setText("" + rankEntity.score);
            } else {
                rightNumView.setText("" + TimeRounder.roundHours(rankEntity.score));
            }

            if (StringUtils.isBlank(rankEntity.times)) {
                timeView.setVisibility(GONE);
            } else {
                timeView.setVisibility(VISIBLE);
                timeView.setText(rankEntity.times);
            }
            // The avatar is requested at 55dp square, converted to pixels.
            ImageLoader.loadImageSizedWithPlaceholder(ViewUtils.getImageFullUrl(rankEntity.face),
                    faceView,
                    DimensionUtil.dpToPx(getContext(),
                            55.0F),
                    DimensionUtil.dpToPx(getContext(),
                            55.0F),
                    R.mipmap.default_place_holder_circel);
            // Only the first row shows the column label; in a host other than the two activities
            // checked, the label is made visible but its text is left unchanged.
            if (pos == 0) {
                rightTipView.setVisibility(VISIBLE);
                if (getContext() instanceof OnLineRankActivity) {
                    rightTipView.setText("在线时长(时)");
                } else if (getContext() instanceof LiveWatchingRankActvitiy) {
                    rightTipView.setText("真人围观");
                }
            } else {
                rightTipView.setVisibility(GONE);
            }
            richBgView.setLevel(rankEntity.level, true);
        }
    }

    /**
     * Binds exactly as bindData does; currentRank adds no highlighting to this row.
     */
    public void bindDataWithRank(Object info, int pos, int currentRank) {
        bindData(info, pos);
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
