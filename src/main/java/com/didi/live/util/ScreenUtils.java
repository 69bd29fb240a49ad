/*
 * Static helpers that report pixel sizes. Screen width and height come from the default display's
 * metrics, and the status bar height comes from a resource id found by reflection.
 * updateContentSize caches the content view's size in static fields.
 */
package com.didi.live.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕工具类
 * 
 */
public class ScreenUtils {

	private static int contentWidth;
	private static int contentHeight;

	public static void updateContentSize(Activity activity) {
		// Views report 0 width and height before their first layout pass, so a call made that
		// early stores zeros.
		final View contentView = activity.findViewById(android.R.id.content);
		contentWidth = contentView.getWidth();
		contentHeight = contentView.getHeight();
	}

	public static int getScreenWidth(Context context) {
		//获取屏幕宽度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		
		wm.getDefaultDisplay().getMetrics(dm);
		
		return dm.widthPixels;
	}
	public static int getScreenHeight(Context context) {
		//获取屏幕高度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		DisplayMetrics dm = new DisplayMetrics();
		
		wm.getDefaultDisplay().getMetrics(dm);
		
		return dm.heightPixels;
	}

	/**
	 * 获取状态栏高度
	 * @param context 上下文参数
	 * @return 状态栏高度，获取失败时返回-1
	 */
	public static int getStatusBarHeight(Context context){
		Class<?> c = null;

		Object obj = null;

		Field field = null;

		int x = 0, statusBarHeight = -1;

		try {

			// The resource id is read from a static field of an internal class. If the class or
			// field is absent, control reaches the catch and the -1 default is returned.
			c = Class.forName("com.android.internal.R$dimen");

			obj = c.newInstance();

			field = c.getField("status_bar_height");

			x = Integer.parseInt(field.get(obj).toString());

			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {

			e1.printStackTrace();

		}

		return statusBarHeight;
	}

	/*
	 * 获取状态栏高度，获取失败时返回0
	 */
	public static int getStatusBarHeightOrZero(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		// This is the same lookup as getStatusBarHeight, but it starts from 0, so a failure
		// returns 0 instead of -1.
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

}
