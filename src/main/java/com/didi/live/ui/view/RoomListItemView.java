/*
 * Inflates the room row layout into itself and keeps its four views. setData fills them from a
 * RoomEntity. The divider's visibility is fixed at construction.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.RoomEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.util.ViewUtils;

/**
 * 房间列表的一行：房主头像、昵称、房间介绍、热度
 */
public class RoomListItemView extends LinearLayout {

    private FaceImageView faceImage;
    private TextView nameText;
    private TextView introduceText;
    private TextView hotText;

    /**
     * @param showDivider 是否在行底显示分隔线
     */
    public RoomListItemView(boolean showDivider, Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_room_list_item, this);
        faceImage = (FaceImageView) findViewById(R.id.iv_room_item_face);
        nameText = (TextView) findViewById(R.id.tv_room_item_name);
        introduceText = (TextView) findViewById(R.id.tv_room_item_introduce);
        hotText = (TextView) findViewById(R.id.tv_room_item_hot);
        findViewById(R.id.v_room_item_divider).setVisibility(showDivider ? VISIBLE : GONE);
    }

    public void setData(RoomEntity room) {
        // The image path is first turned into a full URL, and the circular placeholder shows until
        // the avatar loads.
        ImageLoader.loadSmallAvatar(faceImage, ViewUtils.getImageFullUrl(room.getFaceimg()), R.mipmap.default_place_holder_circel);
        nameText.setText(room.getNickname());
        // The name takes the color resource that LevelResources picks for the room's level.
        nameText.setTextColor(getResources().getColor(LevelResources.getLevelColor(room.getLevel(), true)));
        introduceText.setText(room.getIntroduce());
        // String.valueOf keeps setText from treating the number as a resource id.
        hotText.setText(String.valueOf(room.getHot()));
    }
}
