/*
 * Chat list adapter for a live room that keeps text messages, enter-room notices and tips as
 * IndexedItems tagged with their kind. The add methods append an item, drop the oldest once the
 * list passes its cap, redraw, and scroll the list to the bottom. An enter-room notice may instead
 * replace the previous enter-room item in place. getView renders each kind into a recycled row,
 * and tapping a user opens that user's info dialog for the current room. The room id comes from
 * roomInfo, or -1 when no room info has been set.
 */
package com.didi.live.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.IndexedItem;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.im.room.PushSomeoneEnterRoom;
import com.didi.live.entity.im.room.msg.TextRoomMessage;
import com.didi.live.entity.im.room.msg.TipsMsg;
import com.didi.live.helper.UserInfoHelper;
import com.didi.live.ui.view.LiveChatListView;
import com.didi.live.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LiveChatAdapter
 * @Description: 聊天列表适配器
 */
public class LiveChatAdapter extends BaseAdapter {

    // index: 0 文本消息, 1 进房提示, 3 提示消息
    private List<IndexedItem> messages = new ArrayList<>();
    private BaseActivity activity;
    private EnterRoomResult roomInfo;
    /**
     * Recomputed from roomInfo on every bind; the click listeners read this field when clicked, so
     * they use the value from the latest bind.
     */
    private int currentRoomId = -1;


    public void setRoomInfo(EnterRoomResult roomInfo) {
        this.roomInfo = roomInfo;
    }

    public LiveChatAdapter(LiveChatListView chatListView, BaseActivity activity) {
        this.activity = activity;
        this.chatListView = chatListView;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    private LiveChatListView chatListView;

    private void addMessage(IndexedItem im) {
        // The check runs before the add, so the list grows to at most 501 items. At 500 nothing is
        // removed and the add makes 501; at 501 the oldest is removed and the add makes 501 again.
        if (messages.size() > 500) {
            messages.remove(0);
        }
        messages.add(im);
        notifyDataSetChanged();
        // 自动底部列表
        chatListView.scrollToBottom(false);
    }

    public void addEnterRoomMessage(PushSomeoneEnterRoom entity) {
        IndexedItem lastItem;
        // An empty list has no previous item, so the notice is always appended.
        if (messages.isEmpty()) {
            lastItem = null;
        } else {
            lastItem = messages.get(messages.size() - 1);
        }
        if (lastItem == null) {
            addMessage(new IndexedItem(1, entity));
        } else {
            // Only a directly preceding enter-room notice can be replaced; after any other kind
            // the notice is appended.
            if (lastItem.index != 1) {
                addMessage(new IndexedItem(1, entity));
            } else {
                PushSomeoneEnterRoom lastEntity = (PushSomeoneEnterRoom) lastItem.value;
                // 满足条件时替换上一条进房提示，否则追加
                if ((lastEntity.user.level <= 0 && lastEntity.user.isnew == 0) || (lastEntity.user.level == entity.user.uid)) {
                    // Replacing keeps the item count the same, so only the explicit notify below
                    // redraws the row.
                    lastItem.value = entity;
                } else {
                    addMessage(new IndexedItem(1, entity));
                }
            }
        }
        // On the append paths addMessage has already notified and scrolled, so this repeats it; on
        // the replace path it is the only refresh.
        notifyDataSetChanged();
        // 自动底部列表
        chatListView.scrollToBottom(false);
    }

    public void addTipsMessage(TipsMsg tipsMsg) {
        addMessage(new IndexedItem(3, tipsMsg));
    }

    public void addTextMessage(TextRoomMessage im) {
        addMessage(new IndexedItem(0, im));
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, null);
            holder = new ChatViewHolder();
            holder.chatText = (TextView) convertView.findViewById(R.id.chat_text);
            // The shadow is set once at inflation, because recycled views keep it.
            holder.chatText.setShadowLayer(3, 0, 2, Color.BLACK);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_lev);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        // The level is hidden at the start of each bind and shown only for text messages, so a
        // recycled row never shows a stale level.
        holder.levelText.setVisibility(View.INVISIBLE);
        final IndexedItem item = messages.get(position);
        if (roomInfo == null) {
            currentRoomId = -1;
        } else {
            currentRoomId = roomInfo.roomId;
        }
        switch (item.index) {
            case 0:
                final TextRoomMessage im = (TextRoomMessage) item.value;
                im.setChatText(holder.chatText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the room id current when the click happens, not when the row was
                        // bound.
                        UserInfoHelper.getInstance().showUserInfoDialog(activity, im.uid + "", currentRoomId);
                    }
                });

                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText(im.lev + "");
                break;
            case 1:
                final PushSomeoneEnterRoom entity = (PushSomeoneEnterRoom) item.value;
                holder.chatText.setText(entity.tips.getColorfulString(holder.chatText, new TipsMsg.TipsClickListener() {
                    @Override
                    public void click(int uid) {
                        UserInfoHelper.getInstance().showUserInfoDialog(activity, uid + "", currentRoomId);
                    }
                }));
                break;
            case 3:

                final TipsMsg tips = (TipsMsg) item.value;
                holder.chatText.setText(tips.getColorfulString(holder.chatText, new TipsMsg.TipsClickListener() {
                    @Override
                    public void click(int uid) {
                        // Logs the clicked uid and the tip text before opening the dialog.
                        Logger.warn("设置点击：" + uid + " msg:" + tips.msg);
                        UserInfoHelper.getInstance().showUserInfoDialog(activity, uid + "", currentRoomId);
                    }
                }));
                break;
        }
        return convertView;
    }


    private class ChatViewHolder {
        TextView chatText;
        TextView levelText;
    }
}
