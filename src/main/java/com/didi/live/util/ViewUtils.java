/*
 * Groups view helpers: list dividers drawn into a screen-wide one-pixel bitmap, soft keyboard
 * control through InputMethodManager, and URL builders for images and voice files. Relative image
 * names get a fixed media host prefix, while message image and voice URLs build on
 * YzApplication.getApiBaseUrl().
 */
package com.didi.live.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.surface_animation.util.DimensionUtil;

public class ViewUtils {

    // 列表项添加分割线
    public static void addDividers(ListView listView) {
        // 68 becomes the divider's left padding, later converted with DimensionUtil.dpToPx.
        addDividers(listView, 68);
    }

    // 列表项添加分割线
    public static void addDividers(ListView listView, int padding) {
        setListDivider(listView, padding, false);
    }

    // 设置分割线
    public static void setListDivider(ListView listView, int padding, boolean hasFooterDivider) {
        // Header and footer dividers are turned off so only rows get the bitmap divider; when
        // hasFooterDivider is set, a plain one-pixel footer view in line_color is added instead.
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        // The bitmap spans the screen width, not the list width, and is one pixel tall to match
        // setDividerHeight(1).
        Drawable divider = createDividerDrawable(listView.getContext(),
                listView.getResources().getColor(R.color.line_color),
                Color.WHITE,
                ScreenUtils.getScreenWidth(listView.getContext()), 1, padding);

        listView.setDivider(divider);
        listView.setDividerHeight(1);

        if (hasFooterDivider) {
            View view = new View(listView.getContext());
            view.setBackgroundColor(listView.getResources().getColor(R.color.line_color));
            listView.addFooterView(view);
            // 保证分割线的宽度
            view.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
        }
    }

    // 创建分割线Drawable
    public static Drawable createDividerDrawable(Context context, int color, Integer bottomColor, int width,
            int height, int padding) {
        // From 0 to the padding the line is drawn in bottomColor, the rest in color; a null
        // bottomColor leaves the left part transparent. The Paint's default zero stroke width
        // draws one-pixel lines along row 0.
        int normalPadding = DimensionUtil.dpToPx(context, padding);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        if (bottomColor != null) {
            paint.setColor(bottomColor);
            canvas.drawLine(0, 0, normalPadding, 0, paint);
        }
        paint.setColor(color);
        canvas.drawLine(normalPadding, 0, width, 0, paint);

        return new BitmapDrawable(bitmap);
    }

    public static boolean hideKeyboardFrom(Activity activity) {
        View view = activity.getCurrentFocus();
        return view != null && hideKeyboard(view);
    }

    // 隐藏软键盘
    public static boolean hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        return imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 强制显示软键盘
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(view, 0);
    }

    // 切换软键盘状态
    public static void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only the view's context is used; the toggle acts on the focused window, showing with no
        // flags and hiding with HIDE_NOT_ALWAYS.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String getImageUrl(String name) {
        return getImageHost(name) + name;
    }

    private static String getImageHost(String name) {
        if (!TextUtils.isEmpty(name) && !name.startsWith("http://") && !name.startsWith("https://"))
            return "http://down.media.example/comm";
        else {
            return "";
        }
    }


    /**
     * Blank input comes back unchanged; names ending in png or jpg also get "_mini" after the
     * extension, so "a/b.jpg" becomes the host plus "a/b.jpg_mini".
     */
    public static String getThumbnailUrl(String src) {
        if (!StringUtils.isBlank(src)) {
            if (src.endsWith("png") || src.endsWith("jpg")) {
                src = getImageHost(src) + src + "_mini";
            } else
                src = getImageHost(src) + src;
        }
        return src;
    }

    public static String getImageFullUrl(String url) {
        return getImageHost(url) + url;
    }

    /**
     * Message images and voice files are fetched by id under the API base URL, with "_mini"
     * appended for the small image.
     */
    public static String getMiniImageUrl(String src) {
        return YzApplication.getApiBaseUrl()
                + "/msg/img/down/" + src + "_mini";
    }

    public static String getImageDownloadUrl(String src) {
        return YzApplication.getApiBaseUrl()
                + "/msg/img/down/" + src;
    }

    public static String getVoiceUrl(String src) {
        return YzApplication.getApiBaseUrl()
                + "/msg/voice/down/" + src;
    }

}
