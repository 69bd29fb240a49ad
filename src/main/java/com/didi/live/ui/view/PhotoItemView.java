/*
 * Grid cell for choosing photos: shows one photo sized to a third of the screen width, a tint
 * overlay and a select toggle. The selectedPhotos list is stored as passed in. Toggling adds or
 * removes this cell's photo in that list directly, and refreshSelectState redraws the overlay from
 * it when the cell is bound again. Taps on the photo reach the listener with the index set by
 * setCurrentIndex, and toggles report through onSelectResult.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.entity.photo.PhotoEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.adapter.PhotoGridAdapter;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;

import java.util.ArrayList;

public class PhotoItemView extends LinearLayout implements View.OnClickListener {

    private YzImageView photoImage;
    private ImageView filterView;
    private ImageView selectView;
    private PhotoEntity photo;
    private PhotoGridAdapter.OnPhotoActionListener listener;

    private ArrayList<PhotoEntity> selectedPhotos;
    private int maxCount;
    private String limitMessage;
    private int index;

    /**
     * The list is kept as given, not copied, so changes made here are visible to the caller and to
     * every cell holding the same list.
     */
    public PhotoItemView(Context context,
                         PhotoGridAdapter.OnPhotoActionListener listener,
                         ArrayList<PhotoEntity> existPhotos) {
        super(context);
        initViews();
        this.selectedPhotos = existPhotos;
        this.listener = listener;
        
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.photo_item_view,
                this, true);
        photoImage = (YzImageView) findViewById(R.id.iv_photo);
        filterView = (ImageView) findViewById(R.id.iv_filter);
        selectView = (ImageView) findViewById(R.id.iv_select);
        photoImage.setOnClickListener(this);
        selectView.setOnClickListener(this);
        filterView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    public void setImageDrawable(final PhotoEntity photo) {
        this.photo = photo;
        // The photo is decoded at a third of the screen width in both directions. Its local path
        // is turned into a file URI before loading.
        int dimension = ScreenUtils.getScreenWidth(getContext()) / 3;

        YzImageView imageView = photoImage;
        String path = "file://" + photo.getOriginalPath();
        Uri uri = Uri.parse(path);
        ImageLoader.loadUriImage(uri, imageView,
                dimension, dimension);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                if (listener != null) {
                    listener.onItemClick(photo, index);
                }
                break;
            case R.id.iv_select:
                toggleSelect();
                break;
            default:
                break;
        }
    }

    public void setSelectionMode(int maxSelectCount, String limitMessage) {
        this.maxCount = maxSelectCount;
        this.limitMessage = limitMessage;
        // With a limit of 1 the select toggle is hidden, leaving only taps on the photo.
        if (maxCount == 1) {
            selectView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }
    
    private void toggleSelect() {
        // contains and remove go through PhotoEntity.equals, so a different object equal to this
        // photo also counts as selected.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
            filterView.setBackgroundColor(Color.parseColor("#00000000"));
            selectView.setImageResource(R.mipmap.icon_photo_unselected);
        } else {
            // maxCount is 0 until setSelectionMode runs, and before then any add shows the limit
            // message. Example: with maxCount 9 and nine photos chosen, a tenth tap shows the
            // toast and leaves the list unchanged.
            if (selectedPhotos.size() == maxCount) {
                ToastUtils.showToast(StringUtils.emptyIfBlank(limitMessage));
                return;
            }
            selectedPhotos.add(photo);
            // Alpha 0x77 black darkens a selected photo; the unselected state uses fully
            // transparent black.
            filterView.setBackgroundColor(Color.parseColor("#77000000"));
            selectView.setImageResource(R.mipmap.icon_photo_select);
        }
        // Reached after both an add and a remove, but not when the limit blocks the add.
        listener.onSelectResult(photo);
    }

    /**
     * Call after setImageDrawable when a cell is reused, so the overlay and icon match the shared
     * list.
     */
    public void refreshSelectState() {
        if (selectedPhotos.contains(photo)) {
            filterView.setBackgroundColor(Color.parseColor("#77000000"));
            selectView.setImageResource(R.mipmap.icon_photo_select);
        } else {
            filterView.setBackgroundColor(Color.parseColor("#00000000"));
            selectView.setImageResource(R.mipmap.icon_photo_unselected);
        }
    }
}
