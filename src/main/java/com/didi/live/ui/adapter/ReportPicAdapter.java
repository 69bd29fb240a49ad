/*
 * Shows report pictures as square grid cells a quarter of the screen wide. Only the last cell is
 * enabled and given the add-click listener set through setAddClickListener, so the list's final
 * bitmap acts as the add-picture button. setImages replaces the list without notifying, so the
 * caller must call notifyDataSetChanged afterward.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.util.ScreenUtils;

import java.util.List;

public class ReportPicAdapter extends BaseAdapter {

    private List<Bitmap>  images;
    private Context context;
    private OnClickListener clickListener;

    /**
     * Must be set before the grid is drawn; getView reads the field each time it binds the last
     * cell.
     */
    public void setAddClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public ReportPicAdapter(List<Bitmap> images, Context c){
        this.images = images;
        this.context = c;
    }

    public void setImages(List<Bitmap> images){
        this.images = images;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; the constructor and setImages must never pass null.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PicViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.report_pic_gridview_item, null, false);
            holder = new PicViewHolder();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Each cell is screenWidth/4 square; for example, 1080px gives 270×270.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
            holder.image = (ImageView)view.findViewById(R.id.pic_show_iv);
            holder.image.setLayoutParams(layoutParams);
            view.setTag(holder);
        }else{
            holder = (PicViewHolder)view.getTag();
        }
        holder.image.setImageBitmap(images.get(position));
        // Only the last position is enabled and wired to the add listener. A recycled view that
        // held the last cell keeps that listener but is disabled, so it does not react to taps.
        if(position == images.size() - 1){
            view.setEnabled(true);
            view.setOnClickListener(clickListener);
        }else {
            view.setEnabled(false);
        }
        return view;
    }

    public class PicViewHolder{
        public ImageView image;
    }
}
