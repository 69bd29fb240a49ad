/*
 * Counts down on a TextView once a second, writing the remaining whole seconds into template at
 * "#Number#". The view stays disabled and selected until the finish text is shown and the view is
 * enabled again.
 */
package com.didi.live.helper;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.didi.live.util.Logger;

public class TextCountdownTimer extends CountDownTimer {

    private TextView textView;
    private String template;
    private String finishText;
    private float scale = 1.0f;
    private int spanStart = 0;
    private int spanEnd = 0;
    private float finishTextSize = 0;

    public TextCountdownTimer(long millisInFuture, TextView textView, String template, String finishText) {
        super(millisInFuture, 1000);
        this.textView = textView;
        this.template = template;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (scale != 1.0f) {
            // Seconds come from integer division, e.g. 59999 ms shows 59. The span offsets apply
            // to the text after substitution, so they must fit within its length.
            SpannableString spannableString = new SpannableString(template.replace("#Number#", "" + millisUntilFinished / 1000));
            spannableString.setSpan(new RelativeSizeSpan(scale), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(template.replace("#Number#", "" + millisUntilFinished / 1000));
        }
        Logger.debug("-----------" + template.replace("#Number#", "" + millisUntilFinished / 1000) + "-----------");
        textView.setEnabled(false);
        textView.setSelected(true);
    }


    /**
     * A scale other than 1.0 turns on a RelativeSizeSpan from spanStart to spanEnd. A non-zero
     * finishTextSize is applied on finish.
     */
    public void setSpanStyle(float sacle, int spanStart, int spanEnd, float finishTextSize) {
        this.scale = sacle;
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
        this.finishTextSize = finishTextSize;
    }


    public void startCountdown() {
        start();
    }

    @Override
    public void onFinish() {
        // setTextSize(float) takes scaled pixels; a value of zero keeps the current size.
        if (finishTextSize != 0) {
            textView.setTextSize(finishTextSize);
        }
        textView.setText(finishText);
        Logger.debug("onFinish-----------" + finishText + "-----------");
        textView.setEnabled(true);
        textView.setSelected(false);
        // The view is released on finish or stop, so each countdown needs a new instance.
        textView = null;
    }


    public void stopCountdown() {
        cancel();
        textView = null;
    }
}
