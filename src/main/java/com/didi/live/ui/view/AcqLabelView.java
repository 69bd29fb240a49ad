/*
 * Renders a pill-shaped label: an inflated layout whose centre TextView holds the text, while one
 * of five preset colours is applied to both the text and the 1 px outline of its GradientDrawable
 * background. A colour can come from an XML attribute index, from setAcqLabelColor or from a
 * random pick, and every route ends in one of the applyColor methods. Text longer than 12 bytes is
 * shortened with an ellipsis. Every setter writes to centerTextView, so initView must run before
 * any of them.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.StringUtils;

import java.util.Random;

public class AcqLabelView extends LinearLayout {

    /**
     * The five preset colours, reached through LabelColor: COLOR_1 pink, COLOR_2 orange, COLOR_3
     * yellow, COLOR_4 green, COLOR_5 purple.
     */
    static int colorPink = Color.parseColor("#fd97c1");
    static int colorOrange = Color.parseColor("#fb7f54");
    static int colorYellow = Color.parseColor("#f8b953");
    static int colorGreen = Color.parseColor("#8cd981");
    static int colorPurple = Color.parseColor("#c395e5");

    public enum LabelColor {
        COLOR_1,
        COLOR_2,
        COLOR_3,
        COLOR_4,
        COLOR_5;

        /**
         * Maps an int such as the XML attribute value to a constant, so 2 gives COLOR_3; any value
         * outside 0..4 throws IndexOutOfBoundsException instead of falling back to a default.
         */
        public static LabelColor ofOrdinal(int ordinal) {
            if (ordinal < 0 || ordinal >= LabelColor.values().length) {
                throw new IndexOutOfBoundsException("Invalid ordinal!");
            }
            return LabelColor.values()[ordinal];
        }
    }

    private TextView centerTextView;

    public AcqLabelView(Context context) {
        super(context);
        initView(context);
    }

    public AcqLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come first because each setter below writes to centerTextView.
        initView(context);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AcqLabelView);

        // Attributes are read by index into the AcqLabelView styleable; the text size defaults to
        // 12 px when unset.
        String acqLabelText  = t.getString(0);
        int    acqLabelSize  = t.getDimensionPixelSize(1, 12);

        setAcqLabelTextSize(acqLabelSize);
        if (!TextUtils.isEmpty(acqLabelText)) {
            setAcqLabelText(acqLabelText);
        }

        // -1 marks the colour attribute as unset and keeps the layout's own colours; any other
        // value outside 0..4 makes ofOrdinal throw during inflation.
        int labelType = t.getInt(6, -1);
        if (labelType != -1) {
            setAcqLabelColor(LabelColor.ofOrdinal(labelType));
        }

        // Padding defaults are 5 dp left and right and 2 dp top and bottom; the one-argument
        // constructor skips this block and keeps the layout's padding.
        int labelPL = t.getDimensionPixelSize(2, DimensionUtil.dpToPx(context, 5));
        int labelPT = t.getDimensionPixelSize(3, DimensionUtil.dpToPx(context, 2));
        int labelPR = t.getDimensionPixelSize(4, DimensionUtil.dpToPx(context, 5));
        int labelPB = t.getDimensionPixelSize(5, DimensionUtil.dpToPx(context, 2));
        setLabelPadding(labelPL, labelPT, labelPR, labelPB);
        t.recycle();

    }

    private void initView(Context context) {
        View.inflate(context, R.layout.common_acq_lable_bg, this);
        centerTextView = (TextView) findViewById(R.id.acq_tv_center);
    }

    /**
     * 设置label字体大小
     */
    public void setAcqLabelTextSize(float pxSize) {
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
    }

    /**
     * 设置label文本
     */
    public void setAcqLabelText(String text) {
        String txt = text;
        // Length is counted in bytes through StringUtils, so a label over 12 bytes keeps its first
        // 12 bytes plus "..."; null or empty text is passed through unchanged.
        if (!TextUtils.isEmpty(text) && StringUtils.byteLength(text) > 12) {
            txt = StringUtils.truncateBytes(text, 12) + "...";
        }
        centerTextView.setText(txt);
    }

    /**
     * 设置label内容padding
     */
    public void setLabelPadding(int left, int top, int right, int bottom) {
        centerTextView.setPadding(left, top, right, bottom);
    }

    /**
     * 设置随机颜色
     */
    public void setRandomAcqLabelColor() {
        LabelColor labelColor = getRandomAcqLabelEnum();
        setAcqLabelColor(labelColor);
    }

    /**
     * 获取随机颜色LabelColor
     */
    private LabelColor getRandomAcqLabelEnum() {
        Random random = new Random();
        // nextInt(5) yields 0..4, so the ordinal is always valid.
        return LabelColor.ofOrdinal(random.nextInt(LabelColor.values().length));
    }

    /**
     * 设置label背景色
     */
    private void setAcqLabelBackgroundColor(int color) {
        // Precondition: the TextView's background must be a GradientDrawable, or the cast throws
        // ClassCastException. Only the 1 px outline colour and a 20 dp corner radius are set; the
        // fill stays as the layout defines it.
        GradientDrawable gradientDrawable = (GradientDrawable)centerTextView.getBackground();
        gradientDrawable.setStroke(1, color);
        gradientDrawable.setCornerRadius(DimensionUtil.dpToPx(this.getContext(), 20));
    }

    /**
     * 设置label颜色
     */
    public void setAcqLabelColor(LabelColor color) {

        // The default branch is not reached for any of the five constants; a null colour throws
        // NullPointerException at the switch.
        switch (color) {
            case COLOR_1:
                applyColorPink();
                break;
            case COLOR_2:
                applyColorOrange();
                break;
            case COLOR_3:
                applyColorYellow();
                break;
            case COLOR_4:
                applyColorGreen();
                break;
            case COLOR_5:
                applyColorPurple();
                break;
            default:
                break;
        }

    }

    public void applyColorPink() {
        centerTextView.setTextColor(colorPink);
        setAcqLabelBackgroundColor(colorPink);
    }

    public void applyColorOrange() {
        centerTextView.setTextColor(colorOrange);
        setAcqLabelBackgroundColor(colorOrange);
    }

    public void applyColorYellow() {
        centerTextView.setTextColor(colorYellow);
        setAcqLabelBackgroundColor(colorYellow);
    }

    public void applyColorGreen() {
        centerTextView.setTextColor(colorGreen);
        setAcqLabelBackgroundColor(colorGreen);
    }

    public void applyColorPurple() {
        centerTextView.setTextColor(colorPurple);
        setAcqLabelBackgroundColor(colorPurple);
    }
}
