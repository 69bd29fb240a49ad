/*
 * Inflates view_sex_star_age into this LinearLayout and keeps references to its sex icon, age text
 * and constellation text, and each setter writes straight to one of those child views. The
 * children are looked up once in initView, so the layout must contain iv_ssa_sex, tv_ssa_age and
 * tv_ssa_constellation.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 性别图标 + 年龄 + 星座
 */
public class SexStarAgeView extends LinearLayout {

    private ImageView sexView;
    private TextView ageView;
    private TextView constellationView;

    public SexStarAgeView(Context context) {
        super(context);
        initView(context);
    }

    public SexStarAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_sex_star_age, this);
        sexView = (ImageView) findViewById(R.id.iv_ssa_sex);
        ageView = (TextView) findViewById(R.id.tv_ssa_age);
        constellationView = (TextView) findViewById(R.id.tv_ssa_constellation);
    }

    /**
     * 1为男，其他值都按女显示
     */
    public void setSexDrawable(int sex) {
        sexView.setImageResource(sex == 1 ? R.mipmap.icon_boy_color : R.mipmap.icon_girl_color);
    }

    /**
     * Shows the number as is, so 0 or a negative age is displayed rather than hidden.
     */
    public void setAge(int age) {
        ageView.setText(String.valueOf(age));
    }

    /**
     * 星座为空时隐藏
     */
    public void setConstellation(String constellation) {
        constellationView.setText(constellation);
        constellationView.setVisibility(TextUtils.isEmpty(constellation) ? GONE : VISIBLE);
    }

    /**
     * Takes the age as already formatted text, unlike setAge, and applies the same empty-hides
     * rule to the constellation.
     */
    public void setAgeAndConstellation(String age, String constellation) {
        ageView.setText(age);
        setConstellation(constellation);
    }
}
