/*
 * Chat input with a channel button and a cost label that switches between two channels and can
 * lock itself during a timed gag. Channel 1 shows the cost label and caps input at 26 characters;
 * channel 0 hides it, allows 2048 and prefixes the text with the topic in gray. setGagTime starts
 * a once-per-second countdown on a main-thread handler that disables the input and button while
 * showing the time left, then re-enables them and notifies the listener when it reaches zero.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TimeFormatter;

public class FunctionalEditText extends RelativeLayout {

    private Context context;

    private Button channelButton;

    private SpanedEditText editText;

    private TextView costView;

	/**
	 * Default of 12, used when the layout gives no size attribute; it is applied in pixel units.
	 */
	private int textSize = 12;
	private int textColor = Color.WHITE;
	
	private int channel;//频道：1 广播，0 包房
	
	private String topic = "";
	
	/**
	 * Remaining gag time in seconds as GagHandler counts it down; zero or less means not gagged.
	 */
	private long gagEndTime;
	
	private GagHandler gagHandler;
	private GagEndListener gagEndListener;

    public FunctionalEditText(Context context) {
        this(context, null);
    }

    public FunctionalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

        TypedArray typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.FunctionalEditText);
        // Indices 0 and 1 are the first and second attributes of the FunctionalEditText styleable.
        textSize = typeArray.getDimensionPixelSize(0, textSize);
        textColor = typeArray.getColor(1, textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextColor(textColor);
        typeArray.recycle();
        // channel starts at 0, so this call always applies the channel-1 look; setChannel ignores
        // a value equal to the current one.
        setChannel(1);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_functional_edit_text,
                this);
        channelButton = (Button) findViewById(R.id.channel_view);
        editText = (SpanedEditText) findViewById(R.id.edit_text);
        costView = (TextView) findViewById(R.id.cost_diamond);
    }
    
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(gagHandler != null) {
			// Stops a running countdown and zeroes the counter without calling the listener or
			// changing the enabled state.
			gagHandler.removeCallbacksAndMessages(null);
			gagEndTime = 0;
		}
	}

	public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setTopic(String topic) {
        this.topic = topic;
        // Clearing the text makes a new topic appear right away in channel 0.
        setText("");
    }

    public void setText(CharSequence text) {
		if (channel == 0) {//包房
			// The topic is prepended and passed to highlightSpan with start 0 and the gray8 color.
			SpannableString spantext = StringUtils.highlightSpan(topic + text, topic, 0, context.getResources().getColor(R.color.gray8_color));
			editText.setText(spantext);
		}else{
			editText.setText(text);
		}
        // The cursor goes to the end so typing continues after any topic prefix.
        editText.setSelection(editText.length());
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void setChannel(int newChannel) {
		if (channel != newChannel) {
			channel = newChannel;
			if (newChannel == 1) {
				channelButton.setBackgroundResource(R.drawable.shape_broadcast_switch_blue_round_rect);
				channelButton.setTextColor(Color.WHITE);
				channelButton.setText("广播");
				editText.setTextColor(Color.BLACK);
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26) });
                costView.setVisibility(VISIBLE);
			} else if(newChannel == 0){
				channelButton.setBackgroundResource(R.drawable.shape_broadcast_switch_gray_round_rect);
				channelButton.setTextColor(Color.WHITE);
				channelButton.setText("包房");
				editText.setTextColor(Color.BLACK);
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2048) });
                costView.setVisibility(GONE);
			}
			// After a switch the text is cleared, which in channel 0 leaves only the topic.
			setText("");
		}
	}

	public void setOnGagEndListener(GagEndListener gagEndListener) {
		this.gagEndListener = gagEndListener;
	}

	public void setGagTime(long time) {
		gagEndTime = time;
		if(gagHandler == null) {
			gagHandler = new GagHandler();
		} else {
			// Any pending countdown is cancelled first, so a new time replaces the old one instead
			// of running a second timer.
			gagHandler.removeCallbacksAndMessages(null);
		}
		if(time > 0) {
			if(!gagHandler.hasMessages(GagHandler.WHAT_GAG_COUNTDOWN)) {
				gagHandler.sendEmptyMessage(GagHandler.WHAT_GAG_COUNTDOWN);
			}
		} else {
			editText.setEnabled(true);
			channelButton.setEnabled(true);
			channelButton.getBackground().mutate().setAlpha(255);
			editText.setTextColor(Color.BLACK);
			editText.setText("");
		}
	}

	public int getChannel() {
		return channel;
	}

	public void setOnAtTriggeredListener(SpanedEditText.OnAtTriggeredListener listener) {
		editText.setOnAtTriggeredListener(listener);
	}
    public void setOnTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

	public void setOnChannelClickListener(OnClickListener clickListener) {
		channelButton.setOnClickListener(clickListener);
	}
	
	private class GagHandler extends Handler {
		
		private static final int WHAT_GAG_COUNTDOWN = 0x123;
		
		@Override
		public void handleMessage(Message msg) {
			// With gagEndTime 3 the first message shows 3 and schedules the next one second later;
			// 2 and 1 follow, and the fourth message finds 0, re-enables everything and calls the
			// listener about three seconds after the start.
			if(gagEndTime > 0) { // 在禁言中,禁用文本框和频道切换按钮
				editText.setEnabled(false);
				channelButton.setEnabled(false);
				// Alpha 127 of 255 dims the button to about half; mutate keeps this change off
				// other users of the same drawable.
				channelButton.getBackground().mutate().setAlpha(127);
				editText.setTextColor(getResources().getColor(R.color.gray8_color));
				editText.setText("你已被禁言 " + TimeFormatter.formatSecondsLong(gagEndTime));
			}
			if(gagEndTime <= 0) {// 禁言结束
				editText.setEnabled(true);
				channelButton.setEnabled(true);
				channelButton.getBackground().mutate().setAlpha(255);
				editText.setTextColor(Color.BLACK);
				editText.setText("");
				if(gagEndListener != null) {
					gagEndListener.onGagEnd();
				}
			} else {
				gagEndTime--;
				this.sendEmptyMessageDelayed(WHAT_GAG_COUNTDOWN, 1000);
			}
		}
	}
	
	public interface GagEndListener {
		public void onGagEnd();
	}
}
