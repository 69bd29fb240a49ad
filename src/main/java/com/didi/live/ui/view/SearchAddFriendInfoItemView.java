/*
 * Shows one user in the add-friend search results. setData fills in the name colour and text, the
 * two level views and a 38 dp avatar from the bound DataBean. A tap on the row opens a zone page:
 * for the signed-in user, MainActivity_ is asked to open their own zone; for anyone else,
 * OtherZonePageFragmentActivity_ opens on tab 0. Until setData runs, taps are ignored.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.entity.SearchAddFriendListBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.MainActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

public class SearchAddFriendInfoItemView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RichBgWithIconView richBgView;
    private CircleTextView gradeText;
    private YzImageView headImage;
    private YzTextView nameText;
    /**
     * Stays null until setData, which is why onClick checks it.
     */
    private SearchAddFriendListBean.DataBean data;
    private OnZonePageListener zonePageListener;

    public SearchAddFriendInfoItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SearchAddFriendInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_search_add_friend_info_item, this, true);
        nameText = (YzTextView) findViewById(R.id.yztv_add_friend_name);
        headImage = (YzImageView) findViewById(R.id.yziv_friend_head);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        gradeText = (CircleTextView) findViewById(R.id.circle_tv_user_grade);

        findViewById(R.id.linear_item).setOnClickListener(this);
    }

    public void setData(Object object) {
        // The argument must be a SearchAddFriendListBean.DataBean, or the cast throws.
        this.data = (SearchAddFriendListBean.DataBean) object;
        // getNickeNameColor is resolved as a colour resource id.
        this.nameText.setTextColor(getResources().getColor(data.getNickeNameColor()));
        this.nameText.setText(data.getNickname());
        this.richBgView.setLevel(data.getLevel(), true);
        this.gradeText.setTextContent(data.getLev() + "");
        // The avatar is requested at 38 dp in both directions, converted to pixels for the current
        // screen.
        ImageLoader.loadImageSized(ViewUtils.getImageFullUrl(data.getFaceimg()), headImage,
                DimensionUtil.dpToPx(getContext(), 38), DimensionUtil.dpToPx(getContext(), 38));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_item:
                if (data != null) {
                    //如果是自己则跳到主页并打开自己的空间
                    if (UserSession.getUid().equals(data.getUid() + "")) {
                        Intent intent = new Intent(context.getApplicationContext(), MainActivity_.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the context is
                        // not an activity. is_goto_myzone is the extra the main screen receives.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("is_goto_myzone", true);
                        context.startActivity(intent);
                    } else {
                        OtherZonePageFragmentActivity_.intent(context).uid(data.getUid() + "").tabindex(0).start();
                    }
                }
                break;
        }
    }

    public void setToZonePageListener(OnZonePageListener listener) {
        this.zonePageListener = listener;
    }

    public interface OnZonePageListener {
    }
}
