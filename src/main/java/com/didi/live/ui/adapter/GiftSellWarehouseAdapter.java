/*
 * Shows gift-stock rows in a list, each with an icon, the gift name and a count. The icon comes
 * from a full URL built from the entry's resource path. Although the class is generic in T,
 * getView casts every item to GiftSellListBean.DataEntity, so the list must hold only those. Rows
 * are recycled through a holder kept in the view tag.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.zone.GiftSellListBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.ViewUtils;

import java.util.List;

public class GiftSellWarehouseAdapter <T> extends BaseAdapter {
    private Context context;
    private List<T> items;
    public GiftSellWarehouseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows; otherwise this is just the list size.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. Any other out-of-range position is left to the
        // list's own index check.
        return (items == null || items.size() == 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftSellViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zone_gift_sell_warehouse, null);
            viewHolder = new GiftSellViewHolder();
            viewHolder.icon = (YzImageView) convertView.findViewById(R.id.yiv_gift_sell_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_gift_sell_warehouse_name);
            viewHolder.restNum = (TextView) convertView.findViewById(R.id.tv_gift_sell_warehouse_rest_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftSellViewHolder) convertView.getTag();
        }

        // An unchecked cast; an element of any other type throws ClassCastException here.
        GiftSellListBean.DataEntity data = (GiftSellListBean.DataEntity) items.get(position);
        ImageLoader.loadAvatar(viewHolder.icon, ViewUtils.getImageFullUrl(data.getResource()));
        viewHolder.name.setText(data.getGiftName());
        // For example, a total of 5 displays as "x5".
        viewHolder.restNum.setText("x" + data.getTotal());
        return convertView;
    }

    /**
     * Holds the three views found once per inflated row, so recycled rows skip findViewById.
     */
    class GiftSellViewHolder {
        YzImageView icon;
        TextView name;
        TextView restNum;
    }
}
