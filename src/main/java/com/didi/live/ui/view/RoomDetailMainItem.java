/*
 * Builds a white detail row in code: a title filled from the leftText layout attribute, a
 * right-hand text in the orange text color, and an arrow icon. The title takes the spare width,
 * which pushes the right text and the arrow to the end. The right text is reached through
 * setRightTextContent, or through getmRightTitileTv for styling.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 详情页的一行：左边标题（布局里的 leftText），右边内容文字和箭头，整行可点
 */
public class RoomDetailMainItem extends LinearLayout {

    private TextView mLeftTitleTv;
    private RightTextView mRightTitileTv;

    public RoomDetailMainItem(Context context) {
        // With null attributes the styled lookup finds nothing, so the title starts empty.
        this(context, null);
    }

    public RoomDetailMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 10dp padding on all four sides.
        int padding = DimensionUtil.dpToPx(context, 10);
        setPadding(padding, padding, padding, padding);

        mLeftTitleTv = new TextView(context);
        mLeftTitleTv.setTextColor(getResources().getColor(R.color.black));
        mLeftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomDetailMainItem);
        // getString returns null when leftText is not set, which leaves the title blank.
        mLeftTitleTv.setText(a.getString(R.styleable.RoomDetailMainItem_leftText));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
        // Width 0 with weight 1 makes the title fill the space left by the right text and the
        // arrow.
        addView(mLeftTitleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRightTitileTv = new RightTextView(context);
        mRightTitileTv.setTextColor(getResources().getColor(R.color.orange_text_color));
        mRightTitileTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mRightTitileTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(R.mipmap.icon_yz_notify_right_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 6dp gap between the right text and the arrow.
        arrowParams.leftMargin = DimensionUtil.dpToPx(context, 6);
        addView(arrowView, arrowParams);
    }

    public void setRightTextContent(String text) {
        mRightTitileTv.setText(text);
    }

    public RightTextView getmRightTitileTv() {
        return mRightTitileTv;
    }

    /**
     * 右边的内容文字，可以换字体样式
     */
    public static class RightTextView extends YzTextView {

        public RightTextView(Context context) {
            super(context);
        }

        /**
         * @param style Typeface 的样式：0 常规，1 粗体，2 斜体，3 粗斜体
         */
        public void setFont(int style) {
            // defaultFromStyle picks the default font family in the given style.
            setTypeface(Typeface.defaultFromStyle(style));
        }
    }
}
