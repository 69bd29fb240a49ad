/*
 * Shows a chat picture message in one of several mutually exclusive states on top of
 * BasePictureImageView's layout: upload percentage, a failed-upload button, or a status icon for
 * an expired or unfinished picture. The showStatus and hideStatus helpers keep these overlays from
 * showing together. Each public state method first clears the others. The failed button's tag and
 * click listener are set from outside.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 单聊里的图片消息：上传进度、上传失败（点击重发）、下载失败（点击重新下载）、图片已失效等状态。
 * type 0为自己发的（气泡在右），1为收到的。
 */
public class ChatPictureImageView extends BasePictureImageView {

    private TextView percentView;
    private ImageView failedButton;
    private ImageView statusIcon;

    public ChatPictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentView = (TextView) findViewById(R.id.tv_picture_percent);
        failedButton = (ImageView) findViewById(R.id.iv_failed);
        failedButton.setImageResource(R.drawable.icon_resending_pic_to);
        // statusView comes from the base class and is used here as the ImageView that holds the
        // current status icon.
        statusIcon = (ImageView) statusView;
        // Starts in the sent style; callers switch to the received style with setType(1).
        setType(0);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_chat_picture_image;
    }

    /**
     * 自己发的图片裁成气泡形状，收到的图片按原样的矩形显示
     */
    public void setType(int type) {
        // Any type other than 0 passes resource 0 to the base class, so no bubble background is
        // applied.
        setImageBackground(type == 0 ? R.mipmap.icon_chat_img_to_bg : 0);
    }

    /**
     * @param percent 上传进度，0到1
     */
    public void setPercent(float percent) {
        // Truncates rather than rounds, e.g. 0.456 becomes "45%"; values outside 0 to 1 are shown
        // as they come.
        percentView.setText((int) (percent * 100) + "%");
    }

    public void setProgressVisible(boolean visible) {
        percentView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showProgress() {
        hideStatus();
        setProgressVisible(true);
    }

    /**
     * 上传失败：显示重发按钮
     */
    public void showFailed() {
        hideStatus();
        setProgressVisible(false);
        failedButton.setVisibility(VISIBLE);
    }

    /**
     * 图片已失效
     */
    public void showUnavailable() {
        showStatus(R.drawable.icon_picture_destroyed_to);
    }

    /**
     * 下载没有完成，点击重新下载
     */
    public void showUnlocked() {
        showStatus(R.drawable.icon_reloading_pic_to);
    }

    /**
     * 在下载到图片之前显示的占位图
     */
    public void setPlaceholder(int resId) {
        hideStatus();
        // Progress visibility is left as it was; only the failed button and status icon are
        // cleared.
        pictureImage.setImageResource(resId);
    }

    public void setFailedButtonTag(int tag) {
        // The click listener set by setOnFailedClickListener can read this value back with
        // getTag() on the clicked view.
        failedButton.setTag(tag);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        failedButton.setOnClickListener(listener);
    }

    private void showStatus(int iconRes) {
        setProgressVisible(false);
        failedButton.setVisibility(GONE);
        statusIcon.setImageResource(iconRes);
        statusIcon.setVisibility(VISIBLE);
    }

    private void hideStatus() {
        failedButton.setVisibility(GONE);
        statusIcon.setVisibility(GONE);
    }
}
