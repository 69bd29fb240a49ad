/*
 * Shows a picture message in a room: it reuses BasePictureImageView with its own layout and
 * chat-bubble background. The constructor puts the background image into the picture view, and
 * setCombineBitmap hides the status overlay and sets the background before the base class draws
 * the combined bitmap.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.didi.live.R;

public class RoomPictureImageView extends BasePictureImageView {

    private int loadingRes = R.drawable.icon_loading_pic_to;
    private int reloadingRes = R.drawable.icon_reloading_pic_to;
    private int resendingRes = R.drawable.icon_resending_pic_to;
    private int destroyedRes = R.drawable.icon_picture_destroyed_to;
    private int chatBackgroundRes = R.mipmap.icon_chat_img_to_bg;

    public RoomPictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyChatBackground();
    }

    @Override
    protected int getLayout() {
        return R.layout.view_room_message_send_pic;
    }

    private void applyChatBackground() {
        pictureImage.setImageResource(chatBackgroundRes);
    }

    @Override
    public void setCombineBitmap(Bitmap bitmap) {
        // The status overlay and the bubble background are set before delegating, so the base
        // class draws over the final background.
        statusView.setVisibility(GONE);
        setImageBackground(chatBackgroundRes);
        super.setCombineBitmap(bitmap);
    }
}
