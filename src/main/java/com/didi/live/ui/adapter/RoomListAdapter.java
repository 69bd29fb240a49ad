package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.RoomEntity;
import com.didi.live.ui.view.RoomListItemView;

import java.util.List;

public class RoomListAdapter extends BaseListAdapter<RoomEntity> {

    public RoomListAdapter(Context context, List<RoomEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoomListItemView roomListItem;
        if (null == convertView) {
            roomListItem = new RoomListItemView(true, context);
            // Data is bound only when the view is first created, so a recycled view keeps the room
            // it was built for.
            roomListItem.setData(items.get(position));
        } else {
            roomListItem = (RoomListItemView) convertView;
        }
        return roomListItem;
    }

}
