/*
 * ImageView subclass that keeps its context, its resources and the application-wide asset manager,
 * and draws its image with ScaleType.MATRIX.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.live.YzApplication;

public class ZuojiaView extends ImageView {
    private Resources resources;
    private AssetManager assets;

    private Context context;

    public ZuojiaView(Context context) {
        super(context);
        initView(context);
    }

    public ZuojiaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        assets = YzApplication.context.getAssets();
        resources = getResources();

        // MATRIX draws the drawable through the view's image matrix instead of fitting it to the
        // bounds, so any scaling must come from setImageMatrix.
        setScaleType(ScaleType.MATRIX);

    }

}
