/*
 * Renders one ranking entry as a list row. bindData casts the supplied object to a RanklistEntity,
 * keeps it in rankEntity, and fills the number, name, score, avatar, level background and grade
 * views that initViews looked up, so initViews must have assigned those fields first. onClick
 * reads the stored entity and does nothing until bindData has received non-null data; a tap then
 * opens the user's own zone screen or another user's zone screen, depending on the uid.
 */
package com.didi.live.ui.view.rank_list;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.didi.live.R;
import com.didi.live.entity.OnLineRankListBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.StateHolder;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.BaseCommonItemView;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

/**
 * Description: 人气榜、土豪榜4后面的item 界面
 */
public class PopularityRichRank4AfterView extends BaseCommonItemView {

    private YzTextView rankNumView;

    private YzTextView nameView;

    private YzTextView scoreView;

    private YzImageView faceView;

    /**
     * Last entry passed to bindData, kept so onClick can pick a destination; stays null while
     * bindData has only seen null, and a later null call keeps the previous entry.
     */
    private OnLineRankListBean.RanklistEntity rankEntity;

    private RichBgWithIconView richBgView;

    private CircleTextView gradeView;

    public PopularityRichRank4AfterView(Context context) {
        super(context);
    }

    public PopularityRichRank4AfterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_popularity_rich_4_after_view;
    }

    @Override
    public void initViews() {
        rankNumView = (YzTextView) findViewById(R.id.ytv_rank_top_num);
        nameView = (YzTextView) findViewById(R.id.ytv_rank_name);
        scoreView = (YzTextView) findViewById(R.id.ytv_rank_score);
        faceView = (YzImageView) findViewById(R.id.yiv_rank_face);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
        afterInitViews();
    }

    public void bindData(Object info, int pos) {
        if (info != null) {
            rankEntity = (OnLineRankListBean.RanklistEntity) info;
            // Font size steps down with digit count: below 100 uses the big size, 100 to 999 the
            // four-digit size, 1000 and up the five-digit size; for example rank 250 gets
            // Rank_list_num_font_big_over_4_digit.
            if (rankEntity.rankId < 100) {
                // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                rankNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.Rank_list_num_font_big));
            } else if (rankEntity.rankId >= 100 && rankEntity.rankId < 1000) {
                rankNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                        .Rank_list_num_font_big_over_4_digit));
            } else {
                rankNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                        .Rank_list_num_font_big_over_5_digit));
            }
            rankNumView.setText("" + rankEntity.rankId);
            // Only the rank equal to the value held by the StateHolder singleton is drawn orange;
            // every other rank is gray.
            if (rankEntity.rankId == StateHolder.getInstance().getValue()) {
                rankNumView.setTextColor(getResources().getColor(R.color.orange_text_color));
            } else {
                rankNumView.setTextColor(getResources().getColor(R.color.gray16_color));
            }
            nameView.setText(rankEntity.nickname);
            nameView.setTextColor(getResources().getColor(rankEntity.getWhiteBgNameColor()));
            scoreView.setText("" + rankEntity.score);
            // The stored face path is turned into a full URL first, and the circular placeholder
            // shows until the avatar loads.
            ImageLoader.loadSmallAvatar(faceView, ViewUtils.getImageFullUrl(rankEntity.face), R.mipmap
                    .default_place_holder_circel);
            richBgView.setLevel(rankEntity.level, true);
            gradeView.setTextContent(rankEntity.lev + "");
        }
    }

    @Override
    public void onClick(View v) {
        if (rankEntity != null) {
            // The numeric uid is made a string to compare with the session uid; calling equals on
            // the built string means a null session uid just leads to the other-user branch.
            if (("" + rankEntity.uid).equals(UserSession.getUid())) {
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
            } else {
                Intent intent = new Intent(getContext(), OtherZonePageFragmentActivity_.class);
                intent.putExtra("uid", "" + rankEntity.uid);
                getContext().startActivity(intent);
            }
        }
    }
}
