/*
 * Shows a "welcome" banner with a user's avatar, name and an icon loaded from the app's assets,
 * then hides it after a delay. A Handler receives the hide message. The shared `animating` flag
 * decides whether that message is acted on. `WelcomeAnimListener` runs `showWelcome` when an
 * animation ends, using the id, name and URL stored on the listener. `showWelcome` fills the
 * views, makes the banner visible and queues the hide.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.util.TypeResolver;
import com.didi.live.util.VehicleIconPath;
import com.didi.live.util.ViewUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 欢迎某人加入View
 */
public class WelcomeView extends LinearLayout {

    private YzImageView headView;
    private TextView nameView;
    private TextView comeActionView;
    private ImageView propView;
    private TextView welcomeWordsView;

    private Handler handler;
    private Context context;

    /**
     * When true, a hide message that arrives is dropped rather than postponed, so the banner then
     * stays visible until another hide message is handled.
     */
    private boolean animating;
    /**
     * Holds the data for the next banner; a caller must set `propId`, `name` and `headUrl` on it
     * before the animation it listens to ends.
     */
    private WelcomeAnimListener pendingWelcome = new WelcomeAnimListener();

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_welcome, this);
        headView = (YzImageView) findViewById(R.id.head_view);
        nameView = (TextView) findViewById(R.id.tv_username);
        comeActionView = (TextView) findViewById(R.id.tv_come_action);
        propView = (ImageView) findViewById(R.id.iv_prop);
        welcomeWordsView = (TextView) findViewById(R.id.tv_welcome);
        setGravity(Gravity.CENTER_VERTICAL);
        // The handler is created on the thread that builds the view, normally the UI thread, so
        // `setVisibility` in `handleMessage` runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (!animating) { // 动画执行完成之后，才继续隐藏
                    switch (message.what) {
                        // This code is shared with `hideDelayed`, which posts it; any other `what`
                        // value is ignored.
                        case 291:
                            setVisibility(GONE);
                            break;
                    }
                }
            }
        };
    }

    public void setHeadImage(String url) {
        ImageLoader.loadSizedImage(headView, url, 0);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setWelcomeWords(String welcomeWords) {
        welcomeWordsView.setText(welcomeWords);
    }

    public void hideDelayed(int delay) {
        // Each call queues its own message, and earlier queued messages are not removed, so any
        // pending one can hide the banner.
        handler.sendEmptyMessageDelayed(291, delay);
    }

    private void showWelcome(int id, String name, String headUrl) {
        setHeadImage(ViewUtils.getImageUrl(headUrl));
        setName(name);
        // The id is turned into its decimal string, for example 1205 becomes "1205", so the type
        // is derived from its leading digits.
        int type = TypeResolver.typeFromPrefix("" + id);
        try {
            // The asset path depends on both the resolved type and the raw id; if the file cannot
            // be opened, `propView` keeps whatever image it showed before.
            InputStream inputStream = context.getAssets().open(VehicleIconPath.vehicleIconFileName(type, id));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            propView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The banner is shown even when the icon load failed, and it is hidden 3000 ms later
        // unless `animating` is true at that moment.
        setVisibility(VISIBLE);
        hideDelayed(3000);
    }

    private class WelcomeAnimListener implements Animation.AnimationListener {

        public int propId;
        public String name;
        public String headUrl;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The flag is cleared before `showWelcome` so that the hide it queues is not dropped.
            animating = false;
            showWelcome(propId, name, headUrl);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
