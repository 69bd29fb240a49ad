/*
 * Binds each AlbumEntity to a reusable AlbumItemView cell, building a new view only when the list
 * has none to recycle.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.AlbumEntity;
import com.didi.live.ui.view.AlbumItemView;

import java.util.ArrayList;

/**
 * 专辑相册适配器.
 *
 */
public class AlbumAdapter extends BaseListAdapter<AlbumEntity> {

    public AlbumAdapter(Context context, ArrayList<AlbumEntity> albumEntities) {
        super(context, albumEntities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemView albumItemView;
        // On the first pass the new AlbumItemView becomes the row itself. Later passes cast the
        // recycled row back, so every row this adapter returns must be an AlbumItemView.
        if (convertView == null) {
            albumItemView = new AlbumItemView(context);
            convertView = albumItemView;
        } else {
            albumItemView = (AlbumItemView) convertView;
        }

        AlbumEntity entity = items.get(position);
        albumItemView.bindAlbumEntity(entity);
        return convertView;
    }
}
