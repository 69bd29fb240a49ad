/*
 * Helps with view visibility, compound drawables, text colors and input length on TextViews. show
 * and hide return the helper so calls can be chained, and limitInputLength ties an EditText to the
 * weighted length from StringUtils.
 */
package com.didi.live.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.R;

public class TextViewHelper {
	private static boolean loaded = false;

	private static TextViewHelper mInstance;

	private TextViewHelper(int i) { // private

	}

	public TextViewHelper() {
		super();
	}

	/**
	 * Lazily builds one shared helper through the private int constructor; the public constructor
	 * still allows other instances, which behave the same since the helper holds no instance
	 * state.
	 */
	public synchronized static TextViewHelper getInstance() {
		if (mInstance == null) {
			mInstance = new TextViewHelper(1);
		}
		return mInstance;
	}

	public TextViewHelper show(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.VISIBLE);
		}

		return this;
	}

	public TextViewHelper hide(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(View.GONE);
		}

		return this;
	}

	/**
	 * Replaces all four compound drawables, so a left or right drawable set earlier is cleared;
	 * the left and right variants do the same.
	 */
	public static void setTopDrawableRes(TextView tv, int id) {
		Drawable drawable = tv.getResources().getDrawable(id);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

	public static void clearDrawables(TextView tv) {
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	public static void setLeftDrawableRes(TextView tv, int id) {
		Drawable drawable = tv.getResources().getDrawable(id);
		tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	public static void setRightDrawableRes(TextView tv, int id) {
		Drawable drawable = tv.getResources().getDrawable(id);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	public static void setRightDrawable(TextView tv, Drawable drawable) {
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	public static void setTextColorRes(TextView textView, int id) {
		textView.setTextColor(textView.getResources().getColorStateList(id));
	}

	/**
	 * Picks one of two color state list resources, so the text color can still vary with the
	 * view's state.
	 */
	public static void setTextColorByState(TextView textView, boolean on) {
		if (on) {
			setTextColorRes(textView, R.color.selector_text_orange);
		} else {
			setTextColorRes(textView, R.color.selector_text_white);
		}
	}
	
	public static void setOrangeText(TextView textView) {
		setTextColorByState(textView, true);
	}

	public static TextWatcher limitInputLength(final EditText editText, final int limit) {
		TextWatcher watcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			// Setting the truncated text fires this method again, but that text now fits the
			// limit, so the second pass does nothing.
			public void afterTextChanged(Editable s) {
				if(StringUtils.byteLength(s.toString()) > limit) {
					String text = StringUtils.truncateBytes(s.toString(), limit);
					editText.setText(text);
					editText.setSelection(text.length());
				}
			}
		};
		editText.addTextChangedListener(watcher);
		return watcher;
	}
}
