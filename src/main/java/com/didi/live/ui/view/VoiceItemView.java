/*
 * Inflates view_voice_item into a horizontal row and drives its play button from two resource ids
 * and a playing flag: each of the four button setters stores its value and calls updateButton,
 * which shows the stop image while playing and the play image otherwise. Duration text and an
 * optional picture read from a file path are set independently.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 语音消息：播放/停止按钮、时长、语音配图。播放中按钮显示停止图标。
 */
public class VoiceItemView extends LinearLayout {

    private ImageView playButton;
    private TextView durationView;
    private ImageView voiceImage;

    private int resPlay;
    private int resStop;
    /**
     * Starts false, so before startPlaying the button shows resPlay.
     */
    private boolean playing;

    public VoiceItemView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_voice_item, this);
        playButton = (ImageView) findViewById(R.id.iv_voice_play);
        durationView = (TextView) findViewById(R.id.tv_voice_duration);
        voiceImage = (ImageView) findViewById(R.id.iv_voice_image);
    }

    public void setResPlay(int resId) {
        resPlay = resId;
        updateButton();
    }

    public void setResStop(int resId) {
        resStop = resId;
        updateButton();
    }

    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    public void setDurationColor(int color) {
        durationView.setTextColor(color);
    }

    /**
     * 本地图片路径，为空或读不出时不显示配图
     */
    public void setVoiceImage(String path) {
        // The file is decoded synchronously on the calling thread; BitmapFactory.decodeFile
        // returns null for a file it cannot read or decode, which hides the picture.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        voiceImage.setImageBitmap(bitmap);
        voiceImage.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    public void startPlaying() {
        playing = true;
        updateButton();
    }

    public void stopPlaying() {
        playing = false;
        updateButton();
    }

    private void updateButton() {
        int res = playing ? resStop : resPlay;
        // An id of 0 means that image was never set, so the button keeps what it showed; calling
        // startPlaying before setResStop leaves the play image in place.
        if (res != 0) {
            playButton.setImageResource(res);
        }
    }
}
