/*
 * Fetches the followed rooms once when the screen opens and shows them through an inner adapter
 * that reads the activity's rooms list directly. A successful response replaces the list and
 * toggles the empty view. A server error shows the response's own detail and a network failure
 * shows a connection toast; both leave the list as it was.
 */
package com.didi.live.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.netbean.RoomMessageBean;
import com.didi.live.ui.view.ZhaiXinAttentionView;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的关注：关注的每个房间一行，显示房间最新的一条消息，点开进房间
 */
@EActivity(R.layout.activity_zhaixin_my_attention)
public class ZhaixinMyAttentionActivity extends BaseActivity {

    @ViewById(R.id.lv_my_attention)
    ListView roomListView;
    @ViewById(R.id.tv_empty)
    View emptyView;

    private List<RoomMessageBean.RoomEntity> rooms = new ArrayList<>();
    private RoomAdapter adapter;

    @AfterViews
    void initViews() {
        adapter = new RoomAdapter();
        roomListView.setAdapter(adapter);
        addRequest(ApiRequests.getRoomMessages(new UiCallback<RoomMessageBean>() {
            @Override
            public void onSucceeded(RoomMessageBean response) {
                if (response.httpRequestSuccess()) {
                    rooms.clear();
                    // A null likeRoom is treated as no rooms, which clears the list and shows the
                    // empty view.
                    if (response.likeRoom != null) {
                        rooms.addAll(response.likeRoom);
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        }));
    }

    /**
     * Has no data of its own; every method reads rooms, so each change to rooms must be followed
     * by notifyDataSetChanged, as the success path does.
     */
    private class RoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rooms.size();
        }

        @Override
        public Object getItem(int position) {
            return rooms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay stable across a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused by casting, which relies on every row this adapter creates
            // being a ZhaiXinAttentionView.
            ZhaiXinAttentionView itemView = convertView == null
                    ? new ZhaiXinAttentionView(ZhaixinMyAttentionActivity.this) : (ZhaiXinAttentionView) convertView;
            // 最后一行用通栏的分隔线
            itemView.bindEntity(rooms.get(position), position == rooms.size() - 1);
            return itemView;
        }
    }
}
