/*
 * Container that stacks a ZuojiaView image above a name label, both centred horizontally, and
 * hides itself some time after an animation ends. The animation listener clears the animating
 * flag, shows the name and posts a delayed HIDE message. The handler then sets the whole view
 * GONE, unless animating is true at that moment.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;

public class ZuojiaAnimationView extends RelativeLayout {
    private ZuojiaView zuojiaView;
    private TextView nameView;

    private AssetManager assets;
    private Resources resources;

    private boolean animating;

    private Context context;

    public ZuojiaAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);

        // Created after initView. As a no-argument Handler, it runs on the looper of the thread
        // that constructs the view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // While animating is true a pending HIDE is dropped, so the view stays visible.
                if (animating) {
                    return;
                }
                switch (msg.what) {
                    case Animating.HIDE:
                        setVisibility(GONE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initView(Context context) {
        this.context = context;

        assets = YzApplication.context.getAssets();
        resources = context.getResources();

        zuojiaView = new ZuojiaView(context);
        zuojiaView.setId(R.id.image_view);
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(zuojiaView, imageViewParams);

        nameView = new TextView(context);
        nameView.setId(R.id.text_view);
        nameView.setTextSize(12);
        nameView.setTextColor(Color.WHITE);
        int padding = resources.getDimensionPixelSize(R.dimen.padding_smallest);
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setBackgroundResource(R.drawable.shape_group_name_bg);
        // The name starts invisible and is shown only when an animation ends.
        nameView.setVisibility(INVISIBLE);
        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placing the name below the image relies on the id given to zuojiaView above.
        textViewParams.addRule(RelativeLayout.BELOW, zuojiaView.getId());
        textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(nameView, textViewParams);
    }



    private Handler handler;

    private interface Animating {
        public static final int HIDE = 291;
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            nameView.setVisibility(View.VISIBLE);
            // Schedules the hide 3000 ms after the animation ends.
            handler.sendEmptyMessageDelayed(Animating.HIDE, 3000);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
