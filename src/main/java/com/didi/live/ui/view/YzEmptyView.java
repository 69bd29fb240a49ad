/*
 * Shows an empty-state placeholder made of an icon, a tip text and an invite button, inflated from
 * `layout_empty_view`. The XML attributes may replace the default text and icon. Setters and
 * `showDefault` change the three views later, and click listeners go to the button only.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;

public class YzEmptyView extends RelativeLayout {

    private ImageView iconView;
    private TextView tipsView;
    private TextView inviteButton;

    public YzEmptyView(Context context) {
        super(context);
        initViews(context, null);
    }

    public YzEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public YzEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YzEmptyView);
        // Attributes are read by their positions in the `R.styleable.YzEmptyView` array: text at 0
        // and drawable at 1. Missing values leave the layout's own text and icon in place.
        String textDescription = ta.getString(0);
        Drawable drawableDescription = ta.getDrawable(1);
        ta.getBoolean(2, true);
        ta.recycle();

        View.inflate(context, R.layout.layout_empty_view, this);
        iconView = (ImageView) findViewById(R.id.iv_sad);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        inviteButton = (TextView) findViewById(R.id.ib_gogo_invite);

        if (!TextUtils.isEmpty(textDescription)) {
            tipsView.setText(textDescription);
        }
        if (drawableDescription != null) {
            iconView.setImageDrawable(drawableDescription);
        }
        // Gives the view full-size, centred params when it is built in code; when it is inflated
        // from XML, the inflater assigns its own params afterwards.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(contentParams);


    }

    public void setTopMargin(int top) {
        // The cast needs RelativeLayout params, so the parent must be a RelativeLayout. If there
        // are no params yet, nothing changes.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = top;
            setLayoutParams(layoutParams);
        }
    }



    public void setTextDescription(String textDescription) {
        tipsView.setText(textDescription);
    }

    public void setImageDescription(int id) {
        iconView.setImageResource(id);
    }

    public void setImageDescription(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setButtonVisible(int visibility) {
        inviteButton.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the invite button receives the listener; taps elsewhere on the empty view are not
        // wired here.
        inviteButton.setOnClickListener(l);
    }

    /**
     * 显示默认的值
     */
    public void showDefault() {
        // Resets all three parts together: the standard tip string, the hidden button and the
        // standard empty icon.
        setTextDescription(getContext().getString(R.string.empty_tips));
        setButtonVisible(GONE);
        setImageDescription(R.mipmap.icon_empty_view);
    }
}
