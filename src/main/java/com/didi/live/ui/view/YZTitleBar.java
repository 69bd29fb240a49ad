/*
 * Builds a configurable title bar with up to five clickable slots (left, sub-left, title, right,
 * sub-right) from XML attributes. `parserAttrs` reads the icons, texts, colours and sizes, filling
 * defaults from the chosen theme through `getDefaultResByTheme`. `initView` then turns each slot
 * into a view with `getTopItemView`, adds it to the matching container inflated from
 * `view_topbar`, and attaches click handling. A plain click is forwarded by reflection to a public
 * `titleBarClick(int)` method on the hosting Activity, with one of the `CLICK_ID_*` values. A
 * back-icon click instead calls `OnBackClickListener` and finishes the Activity.
 */
package com.didi.live.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 描述：标题栏组件
 */
public class YZTitleBar extends FrameLayout {

    /**
     * Selects which default `getDefaultResByTheme` returns: a back-icon drawable id, a background
     * colour, or a text colour.
     */
    private final static int RES_TYPE_BACK_ICON = 0x001;
    private final static int RES_TYPE_BACKGROUND = 0x002;
    private final static int RES_TYPE_TEXT = 0x003;

    /**
     * The theme integer read from the attributes is compared against these values; any other value
     * makes `getDefaultResByTheme` throw during construction.
     */
    private final static int TITLE_THEME_WHITE = 0x001;
    private final static int TITLE_THEME_BLACK = 0x002;
    private final static int TITLE_THEME_TRANSPARENT = 0x003;
    private final static int TITLE_THEME_ORANGE = 0x004;
    private final static int TITLE_THEME_DEFAULT = 0x005;

    /**
     * These ids are passed as the only argument to the Activity's `titleBarClick(int)` so it can
     * tell which slot was tapped.
     */
    public static final int CLICK_ID_LEFT = 0;
    public static final int CLICK_ID_SUB_LEFT = 1;
    public static final int CLICK_ID_TITLE = 2;
    public static final int CLICK_ID_RIGHT = 3;
    public static final int CLICK_ID_SUB_RIGHT = 4;

    private final String methodName = "titleBarClick";

    /**
     * Each slot's icon uses -1 to mean "none", and each text size uses -1 to mean "keep the
     * TextView default"; `getTopItemView` checks for both.
     */
    private
    @DrawableRes
    int leftIcon;//左边Icon图标
    private String leftText;//左边Text标题

    private int leftTextColor;//左边Text颜色
    private float leftTextSize;//左边Text大小


    /**
     * When true, the left slot ignores `leftText` and becomes a back icon that finishes the
     * Activity on click.
     */
    private boolean isBackIcon;//是否是左边返回按钮

    private
    @DrawableRes
    int subLeftIcon;//左一Icon图标
    private String subLeftText;//左一Text标题
    private int subLeftTextColor;//左一Text颜色
    private float subLeftTextSize;//左一Text大小

    private
    @DrawableRes
    int titleIcon;//中间Icon图标
    private String titleText;//中间Text标题
    private int titleTextColor;//中间Text颜色
    private float titleTextSize;//中间Text大小


    private
    @DrawableRes
    int rightIcon;//右一Icon图标
    private String rightText;//右一Text标题
    private int rightTextColor;//右一Text颜色
    private float rightTextSize;//右一Text大小

    private
    @DrawableRes
    int subRightIcon;//右二Icon图标
    private String subRightText;//右二Text标题
    private int subRightTextColor;//右二Text颜色
    private float subRightTextSize;//右二Text大小

    private
    @ColorInt
    int backgroundColor = 0;//背景色
    /**
     * Overwritten in `parserAttrs` with the theme's background colour, so this initial value only
     * matters before parsing.
     */
    private int defaultBackgroundColor = Color.BLACK;//默认背景色

    private int defaultTextColor = Color.WHITE;//默认文字色

    private View titleView;//标题组件
    private View backgroundView;//背景色组件
    private View leftView;//左边组件
    private View subLeftView;//左一组件
    private View rightView;
    private View subRightView;

    private View lineView;//分隔线
    private boolean isBottomLineVisible;//是否显示底部分隔线

    /**
     * Applied to the background view only; the item views use the fixed `topbar_height` dimension
     * instead.
     */
    private int titleBarHeight;//标题栏高度

    private int titleTheme = TITLE_THEME_DEFAULT;

    private OnBackClickListener onBackClickListener;

    public YZTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context);
    }

    public void setIsBackIcon(boolean isBackIcon) {
        this.isBackIcon = isBackIcon;
    }

    private void parserAttrs(AttributeSet attrs, Context context) {
        @SuppressLint("CustomViewStyleable") TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YZTitleBar);
        // Attributes are read by their positions in the generated `R.styleable.YZTitleBar` array,
        // so these numbers must match that array's order. The theme is read first because the text
        // and background defaults below depend on it.
        titleTheme = a.getInt(9, TITLE_THEME_DEFAULT);
        defaultTextColor = getDefaultResByTheme(titleTheme, RES_TYPE_TEXT);
        defaultBackgroundColor = getDefaultResByTheme(titleTheme, RES_TYPE_BACKGROUND);

        //左边组件
        leftIcon = a.getResourceId(8, -1);
        leftText = a.getString(0);
        leftTextColor = a.getColor(1, defaultTextColor);
        leftTextSize = a.getDimension(2, -1);

        isBackIcon = a.getBoolean(14, false);
        isBottomLineVisible = a.getBoolean(15, true);
        //背景色
        backgroundColor = a.getColor(16, defaultBackgroundColor);
        //左一组件
        subLeftIcon = a.getResourceId(10, -1);
        subLeftText = a.getString(17);
        subLeftTextColor = a.getColor(18, defaultTextColor);
        subLeftTextSize = a.getDimension(19, -1);
        //中间组件
        titleIcon = a.getResourceId(11, -1);
        titleText = a.getString(6);
        // The title defaults to 18dp of text when no size is given, while the other slots default
        // to -1 and keep the platform size.
        titleTextSize = a.getDimension(7, DimensionUtil.dpToPx(getContext(), 18f));
        titleTextColor = a.getColor(5, defaultTextColor);
        //右边1组件
        rightTextSize = a.getDimension(4, -1);
        rightIcon = a.getResourceId(12, -1);
        rightText = a.getString(3);
        rightTextColor = a.getColor(20, defaultTextColor);
        //右二组件
        subRightIcon = a.getResourceId(13, -1);
        subRightText = a.getString(21);
        subRightTextSize = a.getDimension(23, -1);
        subRightTextColor = a.getColor(22, defaultTextColor);

        // Falls back to the `topbar_height` dimension when no height attribute is set.
        titleBarHeight = a.getDimensionPixelSize(24, getResources().getDimensionPixelSize(R.dimen.topbar_height));

        // The TypedArray must be recycled, and no attribute may be read after this line.
        a.recycle();

    }

    public View getTitleBarBg() {
        return backgroundView;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Colour and background calls are redirected to the inner background view, so
        // `backgroundView` must already be found before `initView` calls this.
        backgroundView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(int resid) {
        backgroundView.setBackgroundResource(resid);
    }

    private void initView(AttributeSet attrs, Context context) {
        // The layout is inflated before the containers are looked up. Parsing happens before the
        // views are built because every slot depends on the parsed fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_topbar, this);
        parserAttrs(attrs, context);
        backgroundView = findViewById(R.id.rl_bg);
        LinearLayout leftLinear = (LinearLayout) findViewById(R.id.leftLinear);
        LinearLayout rightLinear = (LinearLayout) findViewById(R.id.rightLinear);
        LinearLayout container = (LinearLayout) findViewById(R.id.centerContainer);
        lineView = findViewById(R.id.line);


        backgroundView.getLayoutParams().height = titleBarHeight;
        if (isBottomLineVisible) {
            setLineViewVisibility(View.VISIBLE);
        } else {
            setLineViewVisibility(View.GONE);
        }
        setBackgroundColor(backgroundColor);

        if (isBackIcon) {
            // A back icon always gets a drawable, either the given `leftIcon` or the theme's back
            // arrow, and never text, so `leftView` is non-null in this branch.
            leftView = getTopItemView(leftIcon == -1 ? getDefaultResByTheme(titleTheme, RES_TYPE_BACK_ICON) : leftIcon, null, -1, -1);
        } else {
            leftView = getTopItemView(leftIcon, leftText, leftTextSize, leftTextColor);
        }
        subLeftView = getTopItemView(subLeftIcon, subLeftText, subLeftTextSize, subLeftTextColor);

        subRightView = getTopItemView(subRightIcon, subRightText, subRightTextSize, subRightTextColor);
        rightView = getTopItemView(rightIcon, rightText, rightTextSize, rightTextColor);
        titleView = getTopItemView(titleIcon, titleText, titleTextSize, titleTextColor);
        if (leftView != null) {
            if (subLeftView != null) {
                // The outer side gets 12dp while the gap next to the sub-left view is 10 raw
                // pixels, not dp.
                leftView.setPadding(DimensionUtil.dpToPx(getContext(), 12), 0, 10, 0);
            } else {
                leftView.setPadding(DimensionUtil.dpToPx(getContext(), 12), 0, DimensionUtil.dpToPx(getContext(), 12), 0);
            }
        }

        if (rightView != null) {
            if (subRightView != null) {
                // The right view sits on the outer edge with 12dp padding there and 10 raw pixels
                // toward the sub-right view; the sub-right view gets 12dp only on its left.
                rightView.setPadding(10, 0, DimensionUtil.dpToPx(getContext(), 12), 0);
                subRightView.setPadding(DimensionUtil.dpToPx(getContext(), 12), 0, 0, 0);
            } else {
                rightView.setPadding(DimensionUtil.dpToPx(getContext(), 12), 0, DimensionUtil.dpToPx(getContext(), 12), 0);
            }
            if (rightTextColor == -1) {
                if (rightView instanceof TextView) {
                }
            }

        }
        // Adding order sets the on-screen order: left then sub-left in the left container, and
        // sub-right then right in the right container, so right ends up outermost. Null slots are
        // skipped.
        addViewInLayout(leftLinear, leftView);
        addViewInLayout(leftLinear, subLeftView);
        addViewInLayout(rightLinear, subRightView);
        addViewInLayout(rightLinear, rightView);
        addViewInLayout(container, titleView);

        if (isBackIcon) {
            // Requires the context to be an Activity; the cast fails otherwise. The back listener
            // runs before `finish()`.
            leftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnBackClick();
                    ((Activity) getContext()).finish();
                }
            });
        } else {
            setViewOnClick(CLICK_ID_LEFT, leftView);
        }

        setViewOnClick(CLICK_ID_SUB_LEFT, subLeftView);
        setViewOnClick(CLICK_ID_SUB_RIGHT, subRightView);
        setViewOnClick(CLICK_ID_RIGHT, rightView);
        setViewOnClick(CLICK_ID_TITLE, titleView);

    }

    /**
     * Picks the view from which inputs are present. Icon and text give a TextView with the icon as
     * its background; icon alone gives an ImageView; text alone gives a TextView; neither gives
     * null, which callers treat as an empty slot.
     */
    private View getTopItemView(int icon, String text, float textSize, int textColor) {
        View view = null;
        if (icon != -1 && text != null) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            // Width is capped at 10 ems and kept to a single line, so long text is cut rather than
            // wrapped.
            textView.setMaxEms(10);
            textView.setSingleLine();
            if (textSize != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            textView.setTextColor(textColor);
            textView.setBackgroundResource(icon);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            view = textView;
        } else if (icon != -1) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(icon);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setClickable(true);
            view = imageView;
        } else if (text != null) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            //此处最大设置为10个字符
            textView.setMaxEms(10);
            textView.setText(text);
            textView.setClickable(true);
            if (textSize != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            view = textView;

        }

        // Every created item gets the same height and 5dp margins on both sides; the params are
        // LinearLayout ones, which `addViewInLayout` relies on when it casts them.
        if (view != null) {
            view.setClickable(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , getContext().getResources().getDimensionPixelSize(R.dimen.topbar_height));
            params.rightMargin = DimensionUtil.dpToPx(getContext(), 5);
            params.leftMargin = DimensionUtil.dpToPx(getContext(), 5);

            view.setLayoutParams(params);
        }
        return view;
    }


    /**
     * Maps a theme and resource type to a colour value or a drawable id. For example, the white
     * theme gives black text and the black back icon, while every other known theme gives white
     * text and `icon_room_back`. An unknown theme or type throws `IllegalArgumentException`.
     */
    private int getDefaultResByTheme(int theme, int type) {
        if (type == RES_TYPE_TEXT) {
            switch (theme) {
                case TITLE_THEME_WHITE:
                    return getResources().getColor(R.color.topbar_text_color_black);
                case TITLE_THEME_BLACK:
                case TITLE_THEME_DEFAULT:
                case TITLE_THEME_ORANGE:
                case TITLE_THEME_TRANSPARENT:
                    return getResources().getColor(R.color.topbar_text_color_white);
                default:
                    throw new IllegalArgumentException("titlebar has exception");
            }
        } else if (type == RES_TYPE_BACKGROUND) {
            switch (theme) {
                case TITLE_THEME_WHITE:
                    return getResources().getColor(R.color.topbar_default_color);
                case TITLE_THEME_BLACK:
                    return getResources().getColor(R.color.black);
                case TITLE_THEME_TRANSPARENT:
                    return getResources().getColor(R.color.topbar_default_color_transparent);
                case TITLE_THEME_ORANGE:
                    return getResources().getColor(R.color.topbar_default_color_orange);
                case TITLE_THEME_DEFAULT:
                    return getResources().getColor(R.color.title_bar_default_background_color);
                default:
                    throw new IllegalArgumentException("titlebar has exception");
            }
        } else if (type == RES_TYPE_BACK_ICON) {
            switch (theme) {
                case TITLE_THEME_WHITE:
                    return R.mipmap.icon_back_black;
                case TITLE_THEME_BLACK:
                case TITLE_THEME_TRANSPARENT:
                case TITLE_THEME_ORANGE:
                case TITLE_THEME_DEFAULT:
                    return R.mipmap.icon_room_back;
                default:
                    throw new IllegalArgumentException("titlebar has exception");
            }
        } else {
            throw new IllegalArgumentException("titlebar has exception");
        }
    }

    private void addViewInLayout(LinearLayout layout, View view) {
        if (view != null) {
            layout.addView(view);
            // The count is always at least one after `addView`, so every added view is centred
            // vertically.
            if (layout.getChildCount() != 0) {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            }
        }
    }

    private void setViewOnClick(int id, View view) {
        if (view != null) {
            view.setOnClickListener(new TitleBarClickListener(id));
        }
    }

    /**
     * Only runs when the context is an Activity; otherwise a click does nothing. `getMethod` finds
     * only a public `titleBarClick(int)`, including an inherited one. The method is looked up once
     * and cached in `method` for later clicks.
     */
    private void initOnClick(int id) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (getContext() instanceof Activity) {
            Activity activity = ((Activity) getContext());
            if (method == null) {
                //找到方法
                method = activity.getClass().getMethod(methodName, int.class);
            }
            if (method != null) {
                //执行
                method.invoke(getContext(), id);
            }
        }
    }

    /**
     * Binds one slot id to a click and turns reflection failures into log entries. A missing
     * `titleBarClick` or an exception thrown inside it is logged instead of crashing.
     */
    private class TitleBarClickListener implements OnClickListener {

        private int id;

        public TitleBarClickListener(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            try {
                initOnClick(id);
            } catch (NoSuchMethodException e) {
                Logger.error("NoSuchMethodException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Logger.error("InvocationTargetException");

            } catch (IllegalAccessException e) {
                Logger.error("IllegalAccessException");

            }


        }
    }

    /**
     * Cached by `initOnClick` on the first click of any slot and reused for every later click on
     * this bar.
     */
    private Method method;

    /**
     * Puts `dest` at `src`'s position in `src`'s parent. `src` must be attached to a ViewGroup,
     * and nothing changes if it is not found there. Fields such as `leftView` are not updated, so
     * the getters still return `src`.
     */
    public void setViewInBar(View src, View dest) {
        ViewParent parent = src.getParent();
        ViewGroup viewGroup = (ViewGroup) parent;
        int index = viewGroup.indexOfChild(src);
        if (index >= 0) {
            viewGroup.removeView(src);
            viewGroup.addView(dest, index);
        }
    }

    public View getLeftView() {
        return leftView;
    }

    public View getSubLeftView() {
        return subLeftView;
    }

    public View getTitleView() {
        return titleView;
    }

    public View getRightView() {
        return rightView;
    }

    public View getSubRightView() {
        return subRightView;
    }

    public void setLineViewVisibility(int visible) {
        lineView.setVisibility(visible);
    }

    public void setOnBackClickListener(OnBackClickListener l) {
        onBackClickListener = l;
    }

    public void OnBackClick() {
        if (onBackClickListener != null) {
            onBackClickListener.onBack();
        }
    }

    public interface OnBackClickListener {
        void onBack();
    }
}
