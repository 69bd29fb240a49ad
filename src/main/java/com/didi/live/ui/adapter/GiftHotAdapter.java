/*
 * Shows a grid of gift cells, each with an icon, an optional sub-image, a formatted price and a
 * currency icon. One selected position is drawn with an opaque background, and its animated GIF
 * icon plays while the GIFs of the other cells are stopped. Icons load through ImageLoader with a
 * GifLoadListener. The listener checks the view's tag against the requested resource so that a
 * result arriving after the cell was recycled is ignored. When the result is a GIF, it is turned
 * into a looping android-gif-drawable GifDrawable whose start/stop state matches the current
 * selection.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.live.R;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.TimeFormatter;
import com.didi.live.util.ViewUtils;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 自定义礼物适配器
 */

public class GiftHotAdapter extends BaseAdapter
{
    private Context context;
    private List<GiftHotData.DataEntity> data;
    /**
     * -1 means no cell is selected, and that value matches no position.
     */
    private int selectedPosition = -1;

    public GiftHotAdapter(Context context)
    {
        this.context = context;

    }

    @Override
    public int getCount()
    {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setData(List<GiftHotData.DataEntity> data)
    {
        // The list is held by reference and setting it doesn't refresh the grid.
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        GiftViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_gift_recharge, null
            );
            holder = new GiftViewHolder();
            convertView.setTag(holder);

            holder.avatar = (YzImageView) convertView.findViewById(R.id.iv_icon);
            holder.subImage = (YzImageView) convertView.findViewById(R.id.iv_subimg);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.currencyIcon = (ImageView) convertView.findViewById(R.id.iv_currency);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        GiftHotData.DataEntity entity=data.get(position);

        // The tag records which resource this recycled view now shows. GifLoadListener compares
        // against it and drops late results that belong to an earlier binding.
        holder.avatar.setTag(entity.resource);
        ImageLoader.loadAvatarSourceWithCallback(holder.avatar,ViewUtils.getImageFullUrl(entity.resource),R.mipmap.icon_gift_placehold, new GifLoadListener(entity.resource,holder.avatar,position));

        // The visibility is set in both branches so that a recycled cell doesn't keep the
        // sub-image of an earlier gift.
        if(!TextUtils.isEmpty(entity.subimg)){
            holder.subImage.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(holder.subImage, ViewUtils.getImageFullUrl(entity.subimg));
        }else {
            holder.subImage.setVisibility(View.GONE);
        }
        holder.priceText.setText(TimeFormatter.formatNumber(entity.price));
        holder.currencyIcon.setBackgroundResource(entity.currencyDrawable());
        // This only affects a drawable that is already on the view. A GIF that is still loading
        // gets its start or stop in onResourceReady instead.
        if(selectedPosition==position) {
            if(convertView.getBackground()!=null){
                // mutate() gives this view its own drawable state. Without it, the alpha change
                // could reach other cells that share the same background.
                convertView.getBackground().mutate().setAlpha(255);
            }
            if(holder.avatar.getDrawable() instanceof GifDrawable){
                GifDrawable gifDrawable=(GifDrawable)holder.avatar.getDrawable();
                if(gifDrawable!=null && !gifDrawable.isRunning()){
                    gifDrawable.start();
                }
            }

        }else{
            if(convertView.getBackground()!=null){
                convertView.getBackground().mutate().setAlpha(0);
            }
            if(holder.avatar.getDrawable() instanceof GifDrawable){
                GifDrawable gifDrawable=(GifDrawable)holder.avatar.getDrawable();
                if(gifDrawable!=null && gifDrawable.isRunning()){
                    gifDrawable.stop();
                }
            }
        }
        return convertView;
    }
    /**
     * Redraws every cell, so the old selection fades out and stops its GIF while the new one
     * lights up and starts.
     */
    public void setSelectedPosition(int position){
        selectedPosition=position;
        notifyDataSetChanged();
    }
    private class GifLoadListener implements RequestListener<String, GlideDrawable> {

        private String url;
        private ImageView imageView;
        private int position;
        public GifLoadListener(String url,ImageView imageView,int position){
            this.url=url;
            this.imageView=imageView;
            this.position=position;
        }
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Returning false lets Glide handle the failure itself, for example by showing any
            // error image set on the request.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // If the tag no longer matches, the view has been rebound to another gift, so this
            // resource is dropped.
            if(imageView.getTag().equals(url)){
                if(resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable){
                    try {
                        // The GIF bytes Glide decoded are rebuilt as an android-gif-drawable
                        // GifDrawable. getView checks for this type when it starts and stops the
                        // animation on selection changes.
                        GifDrawable drawable = new GifDrawable(((com.bumptech.glide.load.resource.gif.GifDrawable)resource).getData());
                        drawable.setLoopCount(0xFFFF);
                        imageView.setImageDrawable(drawable);
                        // selectedPosition is read when loading finishes, not when it started, so
                        // a selection made while the load was running still decides whether the
                        // GIF plays.
                        if(selectedPosition==position) {
                            drawable.start();

                        }else{
                            drawable.stop();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    imageView.setImageDrawable(resource);
                }

            }

            // Returning true tells Glide the listener has handled the resource, so Glide doesn't
            // set it on the target, and the image set above stays.
            return true;
        }
    };






    private static class GiftViewHolder
    {
        private YzImageView avatar;
        private TextView priceText;
        private ImageView currencyIcon;
        private YzImageView subImage;
    }
}
