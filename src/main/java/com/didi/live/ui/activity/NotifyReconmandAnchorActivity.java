/*
 * Requests the recommended anchors when the views are ready, and on success hands the list to a
 * ReconmandedAnchorFragment added to the container. A JSON round trip converts the response into
 * NotifyReconmmendAnchorEntity, so the fragment gets its anchors as a Parcelable ArrayList in its
 * arguments. A server error shows the response's detail toast and a network failure shows a
 * connection toast; in both cases no fragment is added.
 */
package com.didi.live.ui.activity;

import android.os.Bundle;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.GetReconmmendAnchorList;
import com.didi.live.entity.NotifyReconmmendAnchorEntity;
import com.didi.live.ui.fragment.ReconmandedAnchorFragment_;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 推荐主播列表页（寨信里的推荐主播消息点开）：加载推荐的主播，在ReconmandedAnchorFragment里一次关注，
 * 关注成功后页面关闭
 */
@EActivity(R.layout.activity_notify_reconmand_anchor)
public class NotifyReconmandAnchorActivity extends BaseActivity {

    @AfterViews
    void loadAnchors() {
        ApiRequests.getRecommendAnchors(new UiCallback<GetReconmmendAnchorList>() {
            @Override
            public void onSucceeded(GetReconmmendAnchorList response) {
                if (response.httpRequestSuccess()) {
                    // 回复里的 list 与 NotifyReconmmendAnchorEntity 的 list 同名同结构，按推荐主播条目读出
                    NotifyReconmmendAnchorEntity entity = JsonUtils.fromJson(NotifyReconmmendAnchorEntity.class,
                            JsonUtils.toJson(response));
                    showAnchors(entity);
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }

    private void showAnchors(NotifyReconmmendAnchorEntity entity) {
        // The reply can arrive after the page is destroyed, and then no fragment is added; a null
        // list also adds nothing and leaves the page empty.
        if (isDestroy() || entity.getAnchorList() == null) {
            return;
        }
        ReconmandedAnchorFragment_ fragment = new ReconmandedAnchorFragment_();
        Bundle bundle = new Bundle();
        // The fragment receives the anchors in its arguments under the key mDataList.
        bundle.putParcelableArrayList("mDataList", entity.getAnchorList());
        fragment.setArguments(bundle);
        mFragmentManager.beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
    }
}
