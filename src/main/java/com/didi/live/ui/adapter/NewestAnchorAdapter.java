/*
 * Shows a grid of anchor rooms from a list of RoomEntity objects. Each cell has a face image, a
 * level badge, a name and an animated live icon that runs only when getHaveMC() is 1. getView
 * recycles cells through an AnchorViewHolder stored in the view tag. The holder keeps the bitmap
 * that the image loader produces, so the click handler can reuse it. A tap on a live room opens
 * that room with a 100x100 copy of the bitmap; a tap on any other room opens the user's zone page.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.RoomEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.BitmapUtils;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.ScreenUtils;

import java.util.List;

public class NewestAnchorAdapter extends BaseAdapter {


    public Context context;
    /**
     * Shared by every holder and reassigned on each bind, so it always points at the live icon
     * drawable of the cell bound most recently.
     */
    private AnimationDrawable animation;

    /**
     * Divides the usable screen width to get each cell's height, which keeps a three-across grid
     * square.
     */
    private final int columns = 3;
    private final int rows = 2;

    private List<RoomEntity> rooms = null;

    public NewestAnchorAdapter(List<RoomEntity> rooms, Context context){
        this.rooms = rooms;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list yields an empty grid instead of a NullPointerException.
        return null == rooms ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnchorViewHolder viewHolder;
        if(null == convertView) {
            // Inflated without a parent; the AnchorViewHolder constructor then sets AbsListView
            // layout params with the computed height.
            convertView = LayoutInflater.from(context).inflate(R.layout.newest_anchor_gridview_list_item_view, null, false);
            viewHolder = new AnchorViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (AnchorViewHolder)convertView.getTag();
        }
        // Rebinds on every call because a recycled convertView may still show another room.
        viewHolder.bind(rooms.get(position));
        final AnchorViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on each getView, so a recycled cell opens the room at its
        // current position, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomEntity entity =  rooms.get(position);
                if (null != entity) {
                    // Live rooms (getHaveMC() == 1) open the live room; any other value opens the
                    // zone page with the uid as a string and tab 0.
                    if (1 == entity.getHaveMC()) {
                        // The holder's bitmap stays null until the image loader reports a ready
                        // resource for this holder.
                        Bitmap bmp =  BitmapUtils.zoomBitmap(finalViewHolder.bitmap, 100, 100);
                        // Casts the adapter's context, so the adapter must be built with a
                        // BaseActivity or a tap on a live room throws ClassCastException.
                        LiveNavigator.openLiveRoom(entity.getRoomId(), entity.getIntroduce(), bmp, (BaseActivity)context, false);
                    }else {
                        OtherZonePageFragmentActivity_.intent(context).uid(entity.getUid()+"").tabindex(0).start();
                    }
                }
            }
        });
        return convertView;
    }

    public class AnchorViewHolder{

        public YzImageView image;
        public CircleTextView levelView;
        public YzTextView nameView;
        public YzImageView liveIcon;
        /**
         * Filled only in onResourceReady and read by the click handler in getView.
         */
        private Bitmap bitmap = null;

        public void bind(RoomEntity entity1) {
            // The layout must give on_live_icon an AnimationDrawable background, or this cast
            // fails; mutate() keeps start and stop changes from affecting other views that share
            // the drawable's state.
            animation = (AnimationDrawable)liveIcon.getBackground();
            animation.mutate();
            liveIcon.setSelected(true);
            if(1 == entity1.getHaveMC()){
                liveIcon.setVisibility(View.VISIBLE);
                // The isRunning checks keep a recycled live cell from restarting a running
                // animation, and keep a non-live cell from calling stop on one that is already
                // stopped.
                if(!animation.isRunning()){
                    animation.start();
                }
            }else {
                liveIcon.setVisibility(View.INVISIBLE);
                if(animation.isRunning()){
                    animation.stop();
                }
            }

            // Requests a 400x400 load; both callbacks return false, so Glide still puts the image
            // into the view itself.
            ImageLoader.loadImageConfigured("http://images.example/comm"+entity1.getFaceimg(), image, 400, 400, -1,
                    new RequestListener() {
                        @Override
                        public boolean onException(Exception e,
                                                Object model, Target target,
                                                boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource,
                                                Object model,
                                                Target target,
                                                boolean isFromMemoryCache,
                                                boolean isFirstResource) {
                            // Copies the loaded drawable into an ARGB_8888 bitmap and stores it in
                            // the holder and as the image view's tag.
                            bitmap = BitmapUtils.drawableToBitmap((GlideDrawable) resource,Bitmap.Config.ARGB_8888);
                            image.setTag(bitmap);
                            return false;
                        }
                    }, -1, false);
            levelView.setBackColor(context.getResources().getColor(R.color.transparent_28));
            levelView.setTextContent(entity1.getLev()+"");
            nameView.setText(entity1.getNickname());
        }

        public AnchorViewHolder(View convertView){
            liveIcon = (YzImageView)convertView.findViewById(R.id.on_live_icon);
            image = (YzImageView) convertView.findViewById(R.id.item_imageview);
            levelView = (CircleTextView) convertView.findViewById(R.id.item_level_tv);
            nameView = (YzTextView) convertView.findViewById(R.id.item_anchor_name_tv);
            // Height is (screen width − 4dp) / 3. For example, 1080px at density 3 gives (1080 −
            // 12) / 3 = 356px.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int imageWidth = (screenWidth - DimensionUtil.dpToPx(context, 4));
            int singleImageWidth = imageWidth / columns;
            convertView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singleImageWidth));
        }
    }
}
