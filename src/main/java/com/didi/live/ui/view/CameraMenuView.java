/*
 * Inflates the camera pop-up menu into this frame and keeps its four labels. Callers refresh the
 * flash and beauty labels through updateLabels whenever those states change.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.live.R;

public class CameraMenuView extends FrameLayout{

    private TextView flashView;
    private TextView beautyView;
    private TextView filterView;
    private TextView switchCameraView;

    public CameraMenuView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pop_camera_menu, this);

        beautyView = (TextView) this.findViewById(R.id.tv_beauty_on_off);
        flashView = (TextView) this.findViewById(R.id.tv_flash_on_off);
        switchCameraView = (TextView) this.findViewById(R.id.tv_switch_camera);
        filterView = (TextView) this.findViewById(R.id.tv_filter_type);
    }

    /**
     * Each label takes the string named for the opposite of the state passed in, so flash open
     * shows flash_light_off and flash closed shows flash_light_on. The filter and switch-camera
     * labels keep their inflated text.
     */
    public void updateLabels(boolean isFlashOpen, boolean isBeautyOpen) {
        beautyView.setText(isBeautyOpen ? getResources().getString(R.string.beauty_filter_off) : getResources().getString(R.string.beauty_filter_on));
        flashView.setText(isFlashOpen ? getResources().getString(R.string.flash_light_off) : getResources().getString(R.string.flash_light_on));
    }
}
