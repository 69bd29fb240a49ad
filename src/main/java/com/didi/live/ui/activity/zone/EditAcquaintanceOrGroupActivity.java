/*
 * Edits a friend's remark name and group. Once the views are injected, it looks up the local
 * friend record by uid, lists every group except the excluded id, and preselects the friend's
 * current group. Saving compares the edited remark and the selected group with the current values
 * and sends one request for each changed item, counting them in pendingRequests. Each successful
 * reply goes through onRequestDone, which closes the activity when the count reaches zero. If
 * nothing changed, the activity closes at once.
 */
package com.didi.live.ui.activity.zone;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.dao.FriendTableDao;
import com.didi.live.entity.eventbus.ChangeFriendEvent;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.netbean.ChangeGroupResponseBean;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.SetFriend;
import com.didi.live.ui.adapter.SetFriendAdapter2;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 修改好友备注名和所在分组；右上角保存，改了哪项就提交哪项，都成功后关闭
 */
@EActivity(R.layout.activity_edit_acquaintance_or_group)
public class EditAcquaintanceOrGroupActivity extends BaseActivity {

    @Extra
    String uid;

    @ViewById(R.id.et_remark_name)
    EditText remarkEdit;
    @ViewById(R.id.lv_friend_groups)
    ListView groupListView;

    /**
     * 本地好友记录；不是好友时为 null，只能改备注名
     */
    private Friend friend;
    /**
     * The adapter shows this list, so a selected position from the adapter indexes into it
     * directly.
     */
    private List<SetFriend> groups = new ArrayList<>();
    private SetFriendAdapter2 groupAdapter;
    /**
     * Number of save requests sent but not yet finished successfully; finishing depends on it
     * reaching zero.
     */
    private int pendingRequests;

    @AfterViews
    void initViews() {
        friend = FriendDataManager.getInstance().findFriend(uid);
        List<SetFriend> sets = FriendDataManager.getInstance().getSetFriends();
        if (sets != null) {
            for (SetFriend set : sets) {
                // 和寨友列表一样，不列出 id 为 666 的分组
                if (!"666".equals(set.setBean.setId)) {
                    // Skipping the excluded group here keeps adapter positions and groups indices
                    // the same.
                    groups.add(set);
                }
            }
        }
        groupAdapter = new SetFriendAdapter2(this, R.layout.item_set_friend_group);
        groupAdapter.setItems(groups);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupAdapter.setSelectedPosition(position);
                groupAdapter.notifyDataSetChanged();
            }
        });
        if (friend != null) {
            remarkEdit.setText(friend.remarkName);
            // There is no break, so if several groups carry the friend's set id the last one is
            // selected.
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).setBean.setId.equals(friend.setId)) {
                    groupAdapter.setSelectedPosition(i);
                }
            }
        }
    }

    @Override
    public void titleBarClick(int viewId) {
        if (viewId == YZTitleBar.CLICK_ID_RIGHT) {
            saveChanges();
        }
    }

    private void saveChanges() {
        String remark = remarkEdit.getText().toString().trim();
        // With no friend record the old remark is taken as empty, so only a non-empty entry sends
        // a remark request.
        String oldRemark = friend == null ? "" : StringUtils.emptyIfBlank(friend.remarkName);
        if (!remark.equals(oldRemark)) {
            pendingRequests++;
            ApiRequests.setFriendRemark(uid, remark, new RemarkCallback(remark));
        }
        // A group change needs a friend record, because GroupCallback passes friend to
        // changeFriendSet.
        if (friend != null && !groups.isEmpty()) {
            // The adapter's selected position is used as an index into groups, so it must lie
            // within the list.
            SetFriend selectedSet = groups.get(groupAdapter.getSelectedPosition());
            if (!selectedSet.setBean.setId.equals(friend.setId)) {
                pendingRequests++;
                ApiRequests.changeFriendGroup(this, uid, selectedSet.setBean.setId, new GroupCallback(selectedSet.setBean.setId));
            }
        }
        // Both requests are counted before this check; when nothing changed the count is still 0
        // and the screen closes now.
        if (pendingRequests == 0) {
            finish();
        }
    }

    private void onRequestDone() {
        pendingRequests--;
        // For example, with the remark and group both changed the count is 2: the first success
        // brings it to 1 and the screen stays open, the second brings it to 0 and the screen
        // closes.
        if (pendingRequests == 0) {
            finish();
        }
    }

    private class RemarkCallback extends UiCallback<BaseResponse> {

        private String remark;

        RemarkCallback(String remark) {
            // The remark is kept so that the success branch stores exactly the value that was
            // sent.
            this.remark = remark;
        }

        @Override
        public void onSucceeded(BaseResponse response) {
            if (response.httpRequestSuccess()) {
                if (friend != null) {
                    friend.remarkName = remark;
                    // Only the uid and the new remark are given to the local table; every other
                    // argument is null.
                    FriendTableDao.getInstance().saveOrUpdate(null, uid, remark, null, null, null, null, null, null);
                }
                // 501 让他人主页换成备注名，好友列表随之刷新
                post(new ChangeFriendEvent(ChangeFriendEvent.EVENT_EDITREMARK_FRIEND, remark));
                post(new ViewControlEventBus(ViewControlEventBus.UPDATE_FRIENDS));
                onRequestDone();
            } else {
                // A rejected reply lowers the count without the zero check, so the activity stays
                // open after the toast even if this was the last outstanding request.
                pendingRequests--;
                response.toastDetail();
            }
        }

        @Override
        public void onFailed() {
            // A connection failure is handled like a rejected reply: the count goes down and the
            // screen stays open.
            pendingRequests--;
            ToastUtils.showConnectError();
        }
    }

    private class GroupCallback extends UiCallback<ChangeGroupResponseBean> {

        private String setId;

        GroupCallback(String setId) {
            // Keeps the target group id for the local update after the server accepts the change.
            this.setId = setId;
        }

        @Override
        public void onSucceeded(ChangeGroupResponseBean response) {
            // 与寨友列表换组一样，code 为 1 才算换组成功
            if (response.code == 1) {
                // The local friend data moves to the new group only after the server confirms, so
                // a failure leaves it unchanged.
                FriendDataManager.getInstance().changeFriendSet(friend, setId);
                post(new ViewControlEventBus(ViewControlEventBus.UPDATE_FRIENDS));
                onRequestDone();
            } else {
                pendingRequests--;
                response.toastDetail();
            }
        }

        @Override
        public void onFailed() {
            pendingRequests--;
            ToastUtils.showConnectError();
        }
    }
}
