/*
 * Binds each RoomEntity into a RoomListItemView, reusing a recycled item view when there is one;
 * context and items come from BaseListAdapter.
 */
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
            // Only RoomListItemView instances are ever returned, so the cast of a recycled view
            // holds.
            roomListItem = new RoomListItemView(true, context);
        } else {
            roomListItem = (RoomListItemView) convertView;
        }
        roomListItem.setData(items.get(position));
        return roomListItem;
    }

}
