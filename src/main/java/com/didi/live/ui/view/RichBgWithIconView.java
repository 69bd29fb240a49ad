/*
 * Shows a level icon at the bottom right, over any children declared in the layout, optionally on
 * a circular background chosen by level band. setLevel maps a level to a background with levelBand
 * and to an icon through LevelResources. setIconRes alone decides whether the icon is shown.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.live.R;
import com.didi.live.helper.LevelResources;

/**
 * 财富等级标记：等级图标（或官方等图标），可垫一个按等级着色的圆形背景。
 * 布局里可以把头像作为子控件放进来，图标显示在右下角。
 */
public class RichBgWithIconView extends FrameLayout {

    /**
     * 与LevelResources的等级色段一一对应：0-2、3-7、8-12、13-17、18-24、25以上
     */
    private static final int[] LEVEL_BACKGROUNDS = {
            R.drawable.shape_white_circle, R.drawable.shape_green_circle,
            R.drawable.shape_blue_circle, R.drawable.shape_red_circle,
            R.drawable.shape_purple_circle, R.drawable.shape_orange_circle_level
    };

    private ImageView iconView;

    public RichBgWithIconView(Context context) {
        super(context);
        initView(context);
    }

    public RichBgWithIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        // The icon is added in the constructor, before any children from the layout are inflated.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
    }

    /**
     * 布局里的子控件（头像）加进来后，图标要盖在它们上面
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout are added after the icon and would otherwise cover it.
        iconView.bringToFront();
    }

    /**
     * 显示该等级的图标；withBackground为true时垫上该等级颜色的圆形背景。
     * 等级不大于0时既没有图标也没有背景。
     */
    public void setLevel(int level, boolean withBackground) {
        if (level <= 0) {
            setBackgroundResource(0);
            setIconRes(0);
            return;
        }
        // Level 10 falls in band 2, which gives LEVEL_BACKGROUNDS[2] when withBackground is true;
        // when it is false the background is cleared.
        setBackgroundResource(withBackground ? LEVEL_BACKGROUNDS[levelBand(level)] : 0);
        setIconRes(LevelResources.getLevelIcon(level));
    }

    /**
     * 背景和等级图标都按等级设置
     */
    public void setFaceBgAndLevelIconByLevel(int level) {
        setLevel(level, true);
    }

    /**
     * 直接指定右下角图标，0表示不显示
     */
    public void setIconRes(int resId) {
        if (resId == 0) {
            // Drops the old image as well as hiding the view.
            iconView.setImageDrawable(null);
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns an index from 0 to 5 into LEVEL_BACKGROUNDS. The bounds are inclusive, so level 2
     * gives 0, level 3 gives 1, and any level above 24 gives 5.
     */
    private static int levelBand(int level) {
        if (level <= 2) {
            return 0;
        } else if (level <= 7) {
            return 1;
        } else if (level <= 12) {
            return 2;
        } else if (level <= 17) {
            return 3;
        } else if (level <= 24) {
            return 4;
        }
        return 5;
    }
}
