/*
 * Shows one red packet's details from the HongbaoInfo passed as an extra: the sender's avatar and
 * name, the blessing message, a claimed/total count, and a list of who claimed how much. Every
 * view is filled once in afterViews and nothing is reloaded, so the page shows the snapshot it was
 * opened with.
 */
package com.didi.live.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.im.room.HongbaoDetail.HongbaoInfo;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.adapter.GenericListAdapter;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.TimeFormatter;
import com.didi.live.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 红包详情：发红包的人、祝福语、领取情况和领取记录
 */
@EActivity(R.layout.activity_hongbao_detail)
public class HongbaoDetailActivity extends BaseActivity {

    /**
     * Must be supplied by the caller, because afterViews reads its fields directly.
     */
    @Extra
    HongbaoInfo detailInfo;

    @ViewById(R.id.yiv_hongbao_sender_face)
    YzImageView senderFaceView;

    @ViewById(R.id.tv_hongbao_sender_name)
    TextView senderNameView;

    @ViewById(R.id.tv_hongbao_msg)
    TextView msgView;

    @ViewById(R.id.tv_hongbao_grab_count)
    TextView grabCountView;

    @ViewById(R.id.lv_hongbao_members)
    ListView memberListView;

    @AfterViews
    void afterViews() {
        ImageLoader.loadAvatar(senderFaceView, ViewUtils.getImageFullUrl(detailInfo.face));
        senderNameView.setText(detailInfo.nickname + "的红包");
        msgView.setText(detailInfo.msg);
        // For example, grabnum 3 and num 10 give the text 已领取3/10个.
        grabCountView.setText("已领取" + detailInfo.grabnum + "/" + detailInfo.num + "个");

        // bindView fills one recycled row from a MemberEntity. grabtime is shown as given, and the
        // amount is formatted through TimeFormatter.formatNumber.
        GenericListAdapter<HongbaoInfo.MemberEntity> adapter = new GenericListAdapter<HongbaoInfo.MemberEntity>(this, R.layout.item_hongbao_detail_member) {
            @Override
            protected void bindView(ViewHolder viewHolder, HongbaoInfo.MemberEntity member, int position) {
                ImageLoader.loadAvatar(viewHolder.<YzImageView>findView(R.id.yiv_member_face), ViewUtils.getImageFullUrl(member.face));
                viewHolder.<TextView>findView(R.id.tv_member_name).setText(member.nickname);
                viewHolder.<TextView>findView(R.id.tv_member_time).setText(member.grabtime);
                viewHolder.<TextView>findView(R.id.tv_member_num).setText(TimeFormatter.formatNumber(member.num));
            }
        };
        // Items are set before the adapter is attached, so the list's first layout already
        // contains the members.
        adapter.setItems(detailInfo.list);
        memberListView.setAdapter(adapter);
    }
}
