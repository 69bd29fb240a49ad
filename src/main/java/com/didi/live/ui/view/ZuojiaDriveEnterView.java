/*
 * Row of a name label followed by a 40 by 20 dp image, both vertically centred. It sets itself
 * GONE 2000 ms after an animation using animListener ends, via a delayed HIDE message to its own
 * handler.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

public class ZuojiaDriveEnterView extends RelativeLayout {

    private Context context;
    private TextView textView;
    private YzImageView imageView;

    public ZuojiaDriveEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        imageView = new YzImageView(context);
        textView = new TextView(context);

        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The id must be set before the image's RIGHT_OF rule below refers to it.
        textView.setId(R.id.text_view);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.shape_group_name_bg);
        int dimen = context.getResources().getDimensionPixelSize(R.dimen.padding_smallest);
        textView.setPadding(dimen, dimen, dimen, dimen);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 5 dp right margin spaces the label from the image placed to its right.
        textLayoutParams.rightMargin = DimensionUtil.dpToPx(context, 5);
        addView(textView, textLayoutParams);

        imageView.setId(R.id.image_view);
        LayoutParams imageLayoutParams = new LayoutParams(DimensionUtil.dpToPx(context, 40), DimensionUtil.dpToPx(context, 20));
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageLayoutParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        addView(imageView, imageLayoutParams);
    }

    private interface Animating {
        public static final int HIDE = 291;
    }

    /**
     * A field-initialised Handler bound to the looper of the thread constructing the view; HIDE is
     * the only message it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Animating.HIDE:
                    setVisibility(GONE);
                    break;
            }
        }
    };

    /**
     * Each call posts another message, so several animation ends in a row each trigger a hide 2000
     * ms after their own call.
     */
    private void hideDelayed() {
        handler.sendEmptyMessageDelayed(Animating.HIDE, 2000);
    }

    private Animation.AnimationListener animListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            hideDelayed();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
