/*
 * Turns every web address in a string into a clickable span and sends clicks to one
 * LinkClickListener set on the view. setLinkText scans the text with the platform WEB_URL pattern
 * and wraps each match in a UrlSpan. It installs LinkMovement only when at least one match exists.
 * Each span reads the listener field at click time, so the listener can be set before or after the
 * text.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.didi.live.ui.view.text.LinkMovement;

import java.util.regex.Matcher;

/**
 * 文字中的网址可点击，点击交给LinkClickListener；其余文字的点击、长按照常处理。
 */
public class LinkTextView extends TextView {

    private LinkClickListener linkClickListener;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLinkClickListener(LinkClickListener listener) {
        this.linkClickListener = listener;
    }

    /**
     * 设置文字并把其中的网址标成链接，链接颜色用setLinkTextColor设置的颜色
     */
    public void setLinkText(String text) {
        // Null or empty text is set as it is, and the scan is skipped.
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (matcher.find()) {
            found = true;
            spannable.setSpan(new UrlSpan(matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Text without any address keeps the current movement method.
        if (found) {
            setMovementMethod(new LinkMovement());
        }
        setText(spannable);
    }

    private class UrlSpan extends ClickableSpan {

        private String url;

        UrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // With no listener set, the click is ignored.
            if (linkClickListener != null) {
                linkClickListener.onClick(widget, url);
            }
        }
    }

    public interface LinkClickListener {
        void onClick(View v, String url);
    }
}
