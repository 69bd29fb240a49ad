/*
 * Lists the friends held locally and, when one is tapped, requests what that friend still owes.
 * The list is read once from FriendDataManager in initViews, and both the adapter and the click
 * handler index that same list by position. The coin and lollipop counts from the response fill a
 * user-info dialog, and both of its buttons just close it.
 */
package com.didi.live.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.RepayFriendsBean;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.ViewUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 感谢好友：列出寨友，点一个查看他当前还欠的金币和棒棒糖
 */
@EActivity(R.layout.activity_repay_friends)
public class RepayFriendsActivity extends BaseActivity {

    @ViewById(R.id.lv_repay_friends)
    ListView friendListView;

    /**
     * Read once in initViews; each row position is also the index into this list.
     */
    private List<Friend> friends;

    @AfterViews
    void initViews() {
        friends = FriendDataManager.getInstance().getFriends();
        friendListView.setAdapter(new FriendAdapter());
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes friends directly, which works because no header views are
                // added to this list.
                showRepayInfo(friends.get(position));
            }
        });
    }

    private void showRepayInfo(final Friend friend) {
        addRequest(ApiRequests.getRepayFriends(friend.uid, new UiCallback<RepayFriendsBean>() {
            @Override
            public void onSucceeded(RepayFriendsBean response) {
                if (!response.httpRequestSuccess()) {
                    response.toastDetail();
                    return;
                }
                // A missing cv counts as zero; for example, a null cv puts coin 0 and lolipop 0
                // into the button text.
                int coin = response.getCv() == null ? 0 : response.getCv().getCoin();
                int lolipop = response.getCv() == null ? 0 : response.getCv().getLolipop();
                // One listener serves both dialog buttons, so cancel and the owed-amount button
                // both just close the dialog.
                View.OnClickListener dismissListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCustomDialog();
                    }
                };
                // 好友资料弹框，右边按钮显示他还欠的金币和棒棒糖
                dialog = DialogHelper.showUserInfoDialog(RepayFriendsActivity.this, friend.uid, friend.sex,
                        friend.getDisplayName(), String.valueOf(friend.age),
                        friend.constellation == null ? "" : friend.constellation,
                        getString(R.string.cancel), getString(R.string.repay_info, coin, lolipop),
                        dismissListener, dismissListener, -1, -1, friend.faceImg);
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        }));
    }

    private class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and items come straight from friends, so a change to that list needs
            // notifyDataSetChanged to keep the rows in step.
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is offered, and the avatar,
            // name and level are set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(RepayFriendsActivity.this).inflate(R.layout.search_view_list_item, parent, false);
            }
            Friend friend = friends.get(position);
            ImageLoader.loadSizedImage((YzImageView) convertView.findViewById(R.id.head_view),
                    ViewUtils.getImageUrl(friend.faceImg), friend.sex);
            ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(friend.getDisplayName());
            ((RichBgWithIconView) convertView.findViewById(R.id.search_richbg_with_icon_view)).setLevel(friend.level, true);
            return convertView;
        }
    }
}
