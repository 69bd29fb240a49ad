/*
 * Shows received gifts in a grid. getView inflates a cell on first use, stores a GiftViewHolder
 * holding the icon, name and count views in the tag, and binds the gift at that position. A null
 * gift entry leaves the cell's previous contents in place. getCount and getItem treat a null list
 * as empty.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.zone.ZoneReceiveGiftEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;

import java.util.List;

public class ReceiveGiftAdapter extends BaseAdapter {

    private List<ZoneReceiveGiftEntity> gifts = null;
    private Context context = null;
    public ReceiveGiftAdapter(Context context, List<ZoneReceiveGiftEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return  gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts == null ? null : gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0, so item ids do not tell gifts apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new GiftViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.zone_receive_gift_grid_adapter, null, false);
            viewHolder.giftImageView = (YzImageView) view.findViewById(R.id.zone_gift_image_view);
            viewHolder.giftNameView = (TextView) view.findViewById(R.id.zone_gift_name);
            viewHolder.giftCountView = (TextView) view.findViewById(R.id.zone_gift_count);
            view.setTag(viewHolder);
        }else{
            viewHolder = (GiftViewHolder) view.getTag();
        }
        viewHolder.bind(gifts.get(i));
        return view;
    }

    public class GiftViewHolder{

        public YzImageView giftImageView;
        public TextView giftNameView;
        public TextView giftCountView;

        public void bind(ZoneReceiveGiftEntity gift){
            if(gift != null){
                // The gift icon goes through the avatar loading path of ImageLoader.
                ImageLoader.loadAvatar(giftImageView, gift.getmGifturl());
                giftNameView.setText(gift.getmGiftName());
                // The count gets an x prefix, so 3 is shown as x3.
                giftCountView.setText("x" + gift.getmGiftCount());
            }
        }
    }
}
