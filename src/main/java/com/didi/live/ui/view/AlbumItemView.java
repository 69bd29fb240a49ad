/*
 * Shows one album row: a thumbnail loaded from a local file path, the album name and a photo
 * count, all filled in one call by bindAlbumEntity from an AlbumEntity.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.AlbumEntity;
import com.didi.live.helper.ImageLoader;

public class AlbumItemView extends LinearLayout {

    private YzImageView imageView;
    private TextView nameView;
    private TextView countView;

    public AlbumItemView(Context context) {
        this(context, null);
    }

    /**
     * defStyleAttr is dropped; this only delegates to the two-argument constructor.
     */
    public AlbumItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public AlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.album_item_view, this, true);

        imageView = (YzImageView) findViewById(R.id.iv_album);
        nameView = (TextView) findViewById(R.id.tv_name_la);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    public void setAlbumImage(String path) {
        ImageLoader.loadAvatar(imageView, "file://" + path);
    }

    public void bindAlbumEntity(AlbumEntity album) {

        setAlbumImage(album.getRecent());
        setName(album.getName());
        setCount(album.getCount());
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setCount(int count) {
        // The count goes into the hint, not the text, so it shows only while the TextView has no
        // text; 8 becomes "8张".
        countView.setHint(count + "张");
    }
}
