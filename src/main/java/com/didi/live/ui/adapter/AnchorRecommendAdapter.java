/*
 * Supplies cells for a three-column grid of recommended anchors. getView inflates a cell on first
 * use, sizes it from the screen width, stores an AnchorViewHolder in the view tag, and then binds
 * the nickname, coloured by level, and loads the cover image. getCount and getItem treat a null
 * list as empty, while getView reads the list directly at the requested position.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.didi.live.R;
import com.didi.live.entity.netbean.HomePageHouseDataBean;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播推荐列表填配器
 *
 *
 */
public class AnchorRecommendAdapter extends BaseAdapter {
    private Context context;
    /**
     * The two-argument constructor replaces this list by reference. The no-argument constructor
     * keeps this empty list and leaves context unset.
     */
    private List<HomePageHouseDataBean.RecommendEntity> anchors = new ArrayList<>();
    /**
     * Public and static, so changing it changes the cell width of every instance. The width
     * calculation counts columnCount + 1 gaps of this many dp.
     */
    public static int itemSpacingDp = 15;
    private final int columnCount = 3;
    public AnchorRecommendAdapter() {

    }

    public AnchorRecommendAdapter(Context context, List<HomePageHouseDataBean.RecommendEntity> anchors) {
        this.context = context;
        this.anchors = anchors;
    }
    @Override
    public int getCount() {
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public Object getItem(int i) {
        return anchors == null ? null : anchors.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AnchorViewHolder anchorViewHolder = null;
        if(view == null){
            view =  LayoutInflater.from(context).inflate(R.layout.anchor_reconmmend_gridview_item_view, null, false);
            // Four 15 dp gaps sit beside and between the three columns. Example: a 1080 px screen
            // at 3x density gives (1080 - 180) / 3 = 300 px per cell, and integer division drops
            // any remainder.
            int cellWidth = (ScreenUtils.getScreenWidth(context) - DimensionUtil.dpToPx(context, itemSpacingDp * (columnCount + 1))) / columnCount;
            // Height is the cell width plus 20 dp, so at 3x density a 300 px cell is 360 px tall,
            // while the width fills the column.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellWidth +  DimensionUtil.dpToPx(context, 20)));
            anchorViewHolder = new   AnchorViewHolder(view);
            view.setTag(anchorViewHolder);
        }else{
            // Recycled cells reuse the holder stored in their tag, which skips the findViewById
            // lookups.
            anchorViewHolder = (AnchorViewHolder) view.getTag();
        }
        HomePageHouseDataBean.RecommendEntity entity =  anchors.get(i);
        anchorViewHolder.bindNameAndLevel(entity.getNickname(), entity.getLevel());
        anchorViewHolder.loadFace(entity.getFace());
        return view;
    }

    /**
     * Declared as an inner class so bindNameAndLevel can resolve colours through the adapter's
     * context.
     */
    public class AnchorViewHolder{

        /**
         * 主播封面图
         */
        public YzImageView faceView;

        /**
         *主播昵称
         */
        public YzTextView nameView;

        /**
         * 是否显示主播信息
         */
        public boolean showAnchorInfo = true;

        public RelativeLayout faceLayout;
        public AnchorViewHolder(View parentView){
            faceView = (YzImageView) parentView.findViewById(R.id.anchor_view_face);
            nameView = (YzTextView) parentView.findViewById(R.id.anchor_name_view);
            faceLayout = (RelativeLayout) parentView.findViewById(R.id.anchor_face_layout);
        }


        /**
         * 绑定昵称和用户等级
         */
        public void bindNameAndLevel(String nickName, int level){
            nameView.setText(nickName);
            // LevelResources maps the level, with the flag true, to a colour resource id, which is
            // then resolved through the adapter's context.
            nameView.setTextColor(context.getResources().getColor(LevelResources.getLevelColor(level, true)));
        }

        /**
         * Prepends a fixed media host to the relative face path and asks for a 200 by 200 decode.
         */
        public void loadFace(String faceUrl){
            //加载封面
            ImageLoader.loadImageWithBitmapOptions("http://down.media.example/comm" + faceUrl,faceView, 200, 200, -1, -1, false);
        }
    }
}
