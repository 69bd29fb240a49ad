/*
 * Backs a swipe card stack of recommended anchors. getView inflates or recycles a card, binds the
 * cover, name, level icon, sex, age and address, and applies a shadow to the card on each call.
 * The follow icon sends a request with the anchor's uid and, unless the card is the last one, asks
 * the stack to swipe after following. The next button asks the stack to swipe to the next card.
 * Cards reach the stack through the cardView given to the three-argument constructor.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.GetReconmmendAnchorList;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.ui.view.flingCards.SwipeFlingAdapterView;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import java.util.List;

/**
 * 推荐主播卡片适配器
 * <br />
 */
public class  SwipeAnchorAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list size also marks the last card, which hides the next button and is not swiped away
     * after a follow.
     */
    private List<GetReconmmendAnchorList.AnchorEntity> anchors;

    private SwipeFlingAdapterView cardView;

    public SwipeAnchorAdapter() {
    }

    public SwipeAnchorAdapter(Context context, List<GetReconmmendAnchorList.AnchorEntity> datas, SwipeFlingAdapterView cardView) {
        this.context = context;
        this.anchors = datas;
        this.cardView = cardView;
    }

    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Object getItem(int i) {
        return anchors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final AnchorCardHolder viewHolder;
        if (view == null) {
            // Inflated against the parent without attaching it, so the layout params from the
            // card's XML root are kept.
            view = LayoutInflater.from(context).inflate(R.layout.recommanded_anchor_item_view, viewGroup, false);
            viewHolder = new AnchorCardHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AnchorCardHolder) view.getTag();
        }
        // Data is bound before the shadow helper wraps the card. The shadow uses a 5 dp radius and
        // two 8 dp values and is applied again on every call, recycled cards included.
        viewHolder.bind(anchors.get(position), position);
        //添加阴影特效
        com.wangjie.shadowviewhelper.ShadowViewHelper.bindShadowHelper(new com.wangjie.shadowviewhelper.ShadowProperty().setShadowColor(context.getResources().getColor(R.color.transparent_46)).setShadowRadius(DimensionUtil.dpToPx(context, 5)),
                view, (float) DimensionUtil.dpToPx(context, 8), (float) DimensionUtil.dpToPx(context, 8));
        return view;
    }

    class AnchorCardHolder {

        YzImageView faceView;
        YzTextView nameView;
        YzImageView levelIconView;
        YzTextView sexView;
        YzTextView ageView;
        YzTextView addressView;
        YzImageView clickIconView;
        YzTextView nextAnchorView;

        public AnchorCardHolder(View view) {

            faceView = (YzImageView) view.findViewById(R.id.anchor_view_cover_face);
            nameView = (YzTextView) view.findViewById(R.id.anchor_name);
            levelIconView = (YzImageView) view.findViewById(R.id.level_icon);
            sexView = (YzTextView) view.findViewById(R.id.sex_tv);
            ageView = (YzTextView) view.findViewById(R.id.age_tv);
            addressView = (YzTextView) view.findViewById(R.id.address_tv);
            clickIconView = (YzImageView) view.findViewById(R.id.click_icon);
            nextAnchorView = (YzTextView) view.findViewById(R.id.next_anchor);

        }

        public void bind(final GetReconmmendAnchorList.AnchorEntity anchor, final int position) {
            // Prepends a fixed media host to the relative face path and decodes the image at 300
            // by 300.
            ImageLoader.loadImageSized("http://down.media.example/comm" + anchor.getFace(), faceView, 300, 300);
            addressView.setText(anchor.getAddr());
            nameView.setText(anchor.getNickname());
            // The level picks both the icon and, with the flag false, the name colour.
            levelIconView.setImageResource(LevelResources.getLevelIcon(anchor.getLevel()));
            nameView.setTextColor(context.getResources().getColor(LevelResources.getLevelColor(anchor.getLevel(), false)));
            // Sex 0 shows the female label, and any other value shows the male label.
            sexView.setText(anchor.getSex() == 0 ? "美女" : "帅哥");
            ageView.setText("" + anchor.getAge());

            // The last card is the one at size minus 1; with 5 anchors only position 4 hides the
            // next button. Visibility is set in both branches because a recycled card may carry
            // the other state.
            if (position == anchors.size() - 1) {
                nextAnchorView.setVisibility(View.GONE);
            } else {
                nextAnchorView.setVisibility(View.VISIBLE);
            }
            //点击关注
            clickIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new callback is built for each tap and only shows toasts: a success text
                    // when httpRequestSuccess holds, the response detail otherwise, and a failure
                    // text on a network error.
                    UiCallback<BaseResponse> followAnchorCallback = new UiCallback<BaseResponse>() {
                        @Override
                        public void onSucceeded(BaseResponse baseResponse) {
                            if (baseResponse.httpRequestSuccess()) {
                                ToastUtils.showToast("关注主播成功!!!");
                            } else {
                                ToastUtils.showToast(baseResponse.getDetail());
                            }
                        }
                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("关注主播失败!!!");
                        }
                    };
                    // The anchor uid is sent as a string together with the current user's uid. The
                    // swipe below starts right away and does not wait for the reply.
                    ApiRequests.getFriendsByUids(UserSession.getUid(), anchor.getUid() + "", followAnchorCallback);
                    // The last card stays in place after a follow, so the stack is not swiped past
                    // its end.
                    if (position == anchors.size() - 1) {
                        //最后一张卡片不再切换
                    } else {
                        onFollowCard();
                    }
                }
            });
            nextAnchorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextCard();
                }
            });
        }

        //看下一位
        public void onNextCard() {
            // Delegates to the stack's top-card listener, so the swipe applies to whichever card
            // is on top.
            cardView.getTopCardListener().swipeToNext();
        }

        //关注
        public void onFollowCard() {
            // Same route as onNextCard, but through the listener's after-follow swipe.
            cardView.getTopCardListener().swipeAfterFollow();
        }
    }
}
