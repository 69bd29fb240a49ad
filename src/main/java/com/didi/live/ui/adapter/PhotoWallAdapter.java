/*
 * Feeds a RecyclerView photo wall from a list of image URLs and can turn position 0 into an
 * add-photo tile. onCreateViewHolder inflates a cell for each holder. onBindViewHolder loads
 * either the camera icon or a thumbnail, then attaches click and long-click handlers that report
 * the position and URL through PhotoClickListener or call AddPhotoListener. PhotoSpacingDecoration
 * adds spacing around each cell.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;

import java.util.List;

public class PhotoWallAdapter extends  RecyclerView.Adapter  implements View.OnClickListener{

    /**
     * When showAddButton is true, index 0 is drawn as the add tile and its URL is never loaded, so
     * real photos start at index 1.
     */
    private List<String> photoUrls = null;
    private Context context = null;
    private boolean showAddButton;
    private PhotoClickListener photoClickListener;
    private AddPhotoListener addPhotoListener;
    /**
     * Appended to every photo URL to request its thumbnail, so photo.jpg is loaded as
     * photo.jpg_mini.
     */
    private String thumbnailSuffix = "_mini";
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder modelHolder, int i) {
        bindPhoto((PhotoViewHolder) modelHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
       return createPhotoHolder(viewGroup,viewType);
    }






    public PhotoWallAdapter(List<String> photoUrls, Context context, boolean showAddButton) {
        this.photoUrls = photoUrls;
        this.context = context;
        this.showAddButton = showAddButton;
    }

    /**
     * 设置图片点击响应
     * @param photoClickListener
     */
    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * 设置添加图片按钮响应
     * @param addPhotoListener
     */
    public void setAddPhotoListener(AddPhotoListener addPhotoListener) {
        this.addPhotoListener = addPhotoListener;
    }

    public PhotoViewHolder createPhotoHolder(final ViewGroup viewGroup, int viewType){
        // Inflated without a parent, so the RecyclerView applies its own default layout params
        // instead of those on the XML root.
        View modelView = LayoutInflater.from(context).inflate(R.layout.zone_photo_wall_view, null, false);
        return new PhotoViewHolder(modelView);
    }

    public void bindPhoto(PhotoViewHolder modelHolder,final  int  i){
        final String url = photoUrls.get(i);
        // The add tile needs both conditions. With showAddButton false, position 0 is an ordinary
        // photo.
        if(i == 0 && showAddButton){
            ImageLoader.loadResourceSized(R.drawable.icon_take_photo, modelHolder.photoView, 100, 100);
        } else{
            ImageLoader.loadImageSized(url + thumbnailSuffix, modelHolder.photoView, 100, 100);
        }
        // Fresh listeners are set on every bind and replace those from the cell's previous
        // position. The captured i and url are the bind-time values, so they stay as they were
        // until the cell is bound again.
        modelHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(i == 0 && showAddButton){
                    addPhotoListener.onAddPhoto();
                }else{
                    photoClickListener.onPhotoClick(i, url);
                }
            }
        });

        // A long press on position 0 is ignored even when there is no add tile. Returning false
        // leaves the event unconsumed, so normal click handling can still follow on release.
        modelHolder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(i != 0){
                    photoClickListener.onPhotoLongClick(i, url);
                }
                return false;
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @Override
    public void onClick(View v) {

    }

    public class PhotoViewHolder  extends RecyclerView.ViewHolder{

        public YzImageView photoView;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (YzImageView) itemView.findViewById(R.id.photo_view);
        }
    }

    /**
     * 图片点击响应回调
     *
     */
    public interface PhotoClickListener {

        /**
         * 图片点击
         */
        void onPhotoClick(int position, String photoUrl);

        /**
         * 图片长按
         */
        void onPhotoLongClick(int position, String photoUrl);
    }


    /**
     * 添加图片回调
     *
     *
     */
    public interface AddPhotoListener {

        /**
         * 添加图片
         */
        void onAddPhoto();
    }

    /**
     * Photo item space decoration
     *
     */
    public static class PhotoSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel offset applied to the left, right and bottom of every item, with none on top.
         * Neighbouring columns end up twice this apart, while rows are only this apart: spacing 8
         * gives 16 px between columns and 8 px between rows.
         */
        private int spacing;

        public PhotoSpacingDecoration(int spacing) {

            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

}
