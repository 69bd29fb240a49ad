/*
 * Lays out share targets as icon-over-label cells, building a fresh RelativeLayout for every
 * position. Each cell holds a square icon whose size comes from the room_member_head_width
 * dimension. A white 12sp label sits centred below the icon. The cell has 20dp top and bottom
 * margins and weight 1, so siblings in a LinearLayout get equal widths.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.share.ShareBean;
import com.didi.live.surface_animation.util.DimensionUtil;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context context;

    private List<ShareBean> shareItems;
    private int itemWidth;

    public ShareAdapter(Context ctx, List<ShareBean> beans) {
        this.context = ctx;
        this.shareItems = beans;
        // Read once in the constructor and used as both the width and height of every icon.
        itemWidth = ctx.getResources().getDimensionPixelSize(R.dimen.room_member_head_width);
    }

    @Override
    public int getCount() {
        return null != shareItems ? shareItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getShareBean(position);
    }

    public ShareBean getShareBean(int position) {
        // Returns null when the list is null. A position outside the list still throws.
        return null != shareItems ? shareItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds and returns a new view tree.
        RelativeLayout layout = new RelativeLayout(context);
        // A width of 0 with weight 1 lets a horizontal LinearLayout parent give every cell an
        // equal share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.topMargin = DimensionUtil.dpToPx(context, 20);
        layoutParams.bottomMargin = DimensionUtil.dpToPx(context, 20);

        ImageView shareIcon = new ImageView(context);
        // Gives the icon an id so the label below can use it as its RelativeLayout.BELOW anchor.
        shareIcon.setId(R.id.image_view);
        shareIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shareIcon.setImageResource(shareItems.get(position).resId);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(shareIcon, iconParams);

        TextView shareName = new TextView(context);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled a
        // second time.
        shareName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.size_small_12sp));
        shareName.setTextColor(Color.WHITE);
        shareName.setShadowLayer(8, 0, 0, Color.WHITE);//text shadow
        shareName.setText(shareItems.get(position).name);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.BELOW, shareIcon.getId());
        textParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_smallest);
        layout.addView(shareName, textParams);

        layout.setLayoutParams(layoutParams);
        return layout;
    }
}
