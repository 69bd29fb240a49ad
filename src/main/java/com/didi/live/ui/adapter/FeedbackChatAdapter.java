/*
 * Renders an online support chat as text bubbles, using a right-side layout for one kind of record
 * and a left-side layout for all others. getItemViewType picks the side from the record's message
 * type and direction, and getView inflates or reuses the matching layout and sets the record's
 * text. The right layout shows the logged-in user's avatar and the left a fixed system icon. The
 * two holder fields serve as scratch slots across calls rather than belonging to any row.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.yzcontacts.FeedbackRecorder;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.ui.view.HeadView;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

import java.util.List;

/**
 *在线客服聊天列表
 */
public class FeedbackChatAdapter extends BaseAdapter {
    private Context context;


    private List<FeedbackRecorder> records;

    /**
     * View type ids; they must stay between 0 and getViewTypeCount() - 1.
     */
    private final int typeRight = 0;
    private final int typeLeft = 1;

    /**
     * Hold only the holder of the row being bound in the current getView call.
     */
    LeftViewHolder leftHolder = null;
    RightViewHolder rightHolder = null;

    public FeedbackChatAdapter(Context context, List<FeedbackRecorder> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FeedbackRecorder record = records.get(position);
        // A record goes right only when msgType is 0 and receiveOrSend is 1; msgType 0 with
        // receiveOrSend 0, or msgType 1 with any direction, goes left.
        return record.msgType == 0 && record.receiveOrSend == 1 ? typeRight : typeLeft;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        FeedbackRecorder record = records.get(position);
        if(convertView == null){
            switch (type){
                case typeRight:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_right_text_feedback_chat, null);
                    rightHolder = new RightViewHolder();
                    rightHolder.contentView = (TextView) convertView.findViewById(R.id.content);

                    FaceImageView headerView = (FaceImageView) convertView.findViewById(R.id.header);

                    // The avatar is loaded only when the row is inflated, so a recycled right row
                    // keeps the image it got then.
                    ImageLoader.loadAvatar(headerView, ViewUtils.getThumbnailUrl(UserSession.getUser().face));
                    convertView.setTag(rightHolder);
                    break;
                case typeLeft:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_left_text_feedback_chat, null);
                    leftHolder = new LeftViewHolder();
                    leftHolder.contentView = (TextView) convertView.findViewById(R.id.content);

                    HeadView header = (HeadView) convertView.findViewById(R.id.header);
                    // Left rows always show the same built-in icon, so it too is set once at
                    // inflation.
                    header.setHeadImageResource(R.mipmap.icon_sys_msg);
                    convertView.setTag(leftHolder);
                    break;
            }
        } else {
            // The list recycles views per type, so the tag here is a holder for the same side.
            switch (type) {
                case typeRight:
                    rightHolder = (RightViewHolder) convertView.getTag();
                    break;
                case typeLeft:
                    leftHolder = (LeftViewHolder) convertView.getTag();
                    break;
            }
        }

        // Text is set on every call, since a recycled row still shows its earlier record.
        switch (type) {
            case typeRight:
                rightHolder.contentView.setText(record.content);
                break;
            case typeLeft:
                leftHolder.contentView.setText(record.content);
                break;
        }

        return convertView;
    }

    private class RightViewHolder{
        TextView contentView;
    }

    private class LeftViewHolder {
        TextView contentView;
    }

}
