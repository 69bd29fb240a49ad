/*
 * Lets the user pick recommended anchors from a grid and follow them in one request. The list
 * arrives in the arguments under "mDataList", the current user is removed from it, and every
 * remaining anchor starts out selected. Tapping a cell toggles its selection and highlight. The
 * follow button sends the selected uids joined by commas. On success it either finishes the host
 * activity or tells the close listener, depending on which activity hosts the fragment.
 */
package com.didi.live.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.base.BaseFragment;
import com.didi.live.entity.netbean.HomePageHouseDataBean.RecommendEntity;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.ui.activity.NotifyReconmandAnchorActivity;
import com.didi.live.ui.adapter.AnchorRecommendAdapter;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.ListUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reconmanded_anchor)
public class ReconmandedAnchorFragment extends BaseFragment implements GridView.OnItemClickListener {


    @ViewById(R.id.care_btn)
    protected YzTextView careButton;

    @ViewById(R.id.anchor_grideview)
    protected GridView anchorGrid;

    @ViewById(R.id.header_layout)
    protected LinearLayout headerLayout;

    @ViewById(R.id.header_bg)
    protected YzImageView headerBg;

    private AnchorRecommendAdapter adapter;

    private AttentionHouseFragment.RecommendCloseListener listener;

    /**
     * Replaced by the argument list itself in setupViews; removeSelf then edits that list in
     * place.
     */
    protected List<RecommendEntity> anchors = new ArrayList<>();

    /**
     * Starts as a copy of every anchor, so all of them are selected by default.
     */
    private ArrayList<RecommendEntity> selectedAnchors = new ArrayList<>();

    public void setListener(AttentionHouseFragment.RecommendCloseListener listener) {
        this.listener = listener;
    }

    @AfterViews
    protected void setupViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchors = (List<RecommendEntity>) bundle.get("mDataList");
            removeSelf(anchors);
            // Copied after removeSelf, so the current user is never pre-selected.
            selectedAnchors.addAll(anchors);
        }
        setupLayout();
        setupAdapter();
    }

    private void setupLayout() {
        careButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFollow();
            }
        });
        anchorGrid.setOnItemClickListener(this);
        // The spacing is a static field on the adapter, so the value set here applies to every
        // adapter instance. It is 15 by default and 28 inside MainActivity.
        AnchorRecommendAdapter.itemSpacingDp = 15;
        // Inside MainActivity the header shrinks to 40dp with a smaller image, and the grid gets
        // 28dp side margins, a 60dp top margin and a 90dp bottom margin.
        if (getActivity() instanceof MainActivity) {
            FrameLayout.LayoutParams headerParams = ((FrameLayout.LayoutParams) headerLayout.getLayoutParams());
            headerParams.height = DimensionUtil.dpToPx(getContext(), 40.0F);
            headerBg.setImageResource(R.mipmap.best_anchor_icon_small);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) anchorGrid.getLayoutParams();
            AnchorRecommendAdapter.itemSpacingDp = 28;
            anchorGrid.setHorizontalSpacing(DimensionUtil.dpToPx(getContext(), AnchorRecommendAdapter.itemSpacingDp));
            int sideMargin = DimensionUtil.dpToPx(getContext(), AnchorRecommendAdapter.itemSpacingDp);
            int bottomMargin = DimensionUtil.dpToPx(getContext(), 90.0F);
            int topMargin = DimensionUtil.dpToPx(getContext(), 60.0F);
            params.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
        }
    }


    public void submitFollow() {
        // With nothing selected, the user is told to pick an anchor and no request is sent.
        if (selectedAnchors.size() == 0) {
            ToastUtils.showToast("请选择喜欢的主播");
        } else {
            StringBuilder sb = new StringBuilder();
            // Joins the uids and then drops the final comma. For example, uids 11 and 22 give
            // "11,22," and then "11,22".
            for (int x = 0; x < selectedAnchors.size(); x++) {
                sb.append(selectedAnchors.get(x).getUid() + ",");
            }
            sb.deleteCharAt(sb.lastIndexOf(","));
            String uList = sb.toString();
            UiCallback callback = new UiCallback<BaseResponse>() {
                @Override
                public void onSucceeded(BaseResponse baseResponse) {
                    if (baseResponse.httpRequestSuccess()) {
                        ToastUtils.showToast("关注主播成功!!");
                        // Finishes the host only when it is the dedicated recommendation activity.
                        // Inside MainActivity the close listener is called instead, if one is set.
                        if (getActivity() instanceof NotifyReconmandAnchorActivity) {
                            getActivity().finish();
                        }
                        if (getActivity() instanceof MainActivity) {
                            if (listener != null) {
                                listener.onClose();
                            }
                        }
                    } else {
                        ToastUtils.showToast(baseResponse.getDetail());
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showToast("关注主播失败!!!");
                }
            };
            // Sends the current user's uid together with the joined uid list.
            ApiRequests.getFriendsByUids(UserSession.getUid(), uList, callback);
        }
    }


    private void setupAdapter() {
        adapter = new AnchorRecommendAdapter(getContext(), anchors);
        anchorGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("---------position------------ = " + position);
        // The holder's showAnchorInfo flag doubles as the cell's selected state. A tap flips it,
        // swaps the background and adds the anchor to the selection or removes it. Removal relies
        // on RecommendEntity equality.
        AnchorRecommendAdapter.AnchorViewHolder holder = (AnchorRecommendAdapter.AnchorViewHolder) view.getTag();
        if (holder.showAnchorInfo) {
            holder.showAnchorInfo = false;
            holder.faceLayout.setBackgroundResource(0);
            selectedAnchors.remove(anchors.get(position));
        } else {
            holder.showAnchorInfo = true;
            holder.faceLayout.setBackgroundResource(R.drawable.shape_anchor_grid_view_item_bg);
            selectedAnchors.add(anchors.get(position));
        }
    }

    //防止把自己也加上去
    private void removeSelf(List<RecommendEntity> list) {
        if (!ListUtils.isEmptyList(list)) {
            for (int i = 0; i < list.size(); i++) {
                RecommendEntity entity = list.get(i);
                if (entity.getUid() == UserSession.getUser().uid) {
                    list.remove(entity);
                    break;
                }
            }
        }
    }
}
