/*
 * Lays out photos in a fixed three-column grid of square cells. Each cell is a PhotoItemView that
 * receives the shared selected-photo list and the action listener. On each bind, the cell gets its
 * photo, the selection mode with its label, a refreshed selection state and its current index. The
 * cell size comes from the screen width, or later from updateItemSize.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.didi.live.R;
import com.didi.live.base.BaseListAdapter;
import com.didi.live.entity.photo.PhotoEntity;
import com.didi.live.ui.view.PhotoItemView;
import com.didi.live.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 名称： 相册内部Adapter
 */

public class PhotoGridAdapter extends BaseListAdapter<PhotoEntity> {

    private int columnCount = 3;

    private int selectType;
    /**
     * This list object is handed to every PhotoItemView, so the adapter and the cells share one
     * selection list.
     */
    private ArrayList<PhotoEntity> selectedPhotos;
    private int itemWidth;
    private String label;
    private OnPhotoActionListener onPhotoActionListener;
    private AbsListView.LayoutParams layoutParams;

    public PhotoGridAdapter(
            Context context,
            ArrayList<PhotoEntity> items,
            ArrayList<PhotoEntity> selectedPhotos,
            int selectType,
            String label,
            OnPhotoActionListener onPhotoActionListener) {
        super(context, items);
        this.selectedPhotos = selectedPhotos;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        updateItemSize(screenWidth);
        this.selectType = selectType;
        this.label = label;
        this.onPhotoActionListener = onPhotoActionListener;
    }


    /**
     * 更新Item大小.
     *
     * @param totalWidth 总宽度。
     */
    public void updateItemSize(int totalWidth) {
        // With a total width of 1080px and a spacing of 6px, the two gaps take 12px and each cell
        // is (1080 - 12) / 3 = 356px square. Integer division drops any leftover pixels.
        int horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
        int margin = horizontalSpacing * (columnCount - 1);
        itemWidth = (totalWidth - margin) / columnCount;
        // The new params object reaches only cells created after this call. Cells created earlier
        // keep the params object they were given.
        layoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoItemView photoItemView;
        if (view == null) {
            photoItemView = new PhotoItemView(
                    context,
                    onPhotoActionListener,
                    selectedPhotos
            );
            photoItemView.setLayoutParams(layoutParams);
            view = photoItemView;
        } else {
            photoItemView = (PhotoItemView) view;
        }
        PhotoEntity photoEntity = items.get(i);
        // All of the per-item state is rebound here because cells are recycled. That includes the
        // index, so callbacks report the photo's current position.
        photoItemView.setImageDrawable(photoEntity);
        photoItemView.setSelectionMode(selectType, label);
        photoItemView.refreshSelectState();
        photoItemView.setCurrentIndex(i);
        return view;
    }

    public interface OnPhotoActionListener {
        /**
         * 选中回调.
         *
         * @param entity 选中条目。
         */
        void onSelectResult(PhotoEntity entity);

        /**
         * 点击图片.
         */
        void onItemClick(PhotoEntity entity, int position);
    }
}
