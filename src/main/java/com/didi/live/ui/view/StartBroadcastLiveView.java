/*
 * A RelativeLayout for the start-broadcast screen: it inflates the layout, holds a title input
 * capped at 32 characters, and shows a row of share icons whose selection sets a caption. The
 * start button passes the icon view's current share type to startLive. With type -1 the title goes
 * straight to the AllDoneListener. Otherwise a loading dialog covers a user-config request, the
 * config's share entry is shared if one exists, and a ShareHelper2 callback reports the title once
 * sharing ends. The context must be a BaseActivity because both constructors cast it.
 */
package com.didi.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.share.ShareHelper2;
import com.didi.live.share.ShareHelper;
import com.didi.live.share.WebShareContent;
import com.didi.live.entity.netbean.UserConfig;
import com.didi.live.helper.ShareContentBuilder;
import com.didi.live.helper.UserConfigManager;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.TextViewHelper;

import java.util.Timer;
import java.util.TimerTask;

public class StartBroadcastLiveView extends RelativeLayout implements View.OnClickListener {
	// View
	private YzTextView    startLiveView;
	private YzEditText    titleEditText;
	private ShareIconRadioView shareIconView;
	private YzTextView    shareTypeText;
	// 宿主activity
	private BaseActivity activity;

	// 监听开播流程完成
	public interface AllDoneListener {
		public void onDone(String title);
	}

	private AllDoneListener allDoneListener;

	public StartBroadcastLiveView(Context context) {
		super(context);
		// The cast throws ClassCastException when the view is built with any context that is not a
		// BaseActivity.
		this.activity = (BaseActivity) context;
		initViews();
	}

	public StartBroadcastLiveView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		this.activity = (BaseActivity) context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(activity)
			.inflate(R.layout.view_start_broadcast_live_share, this, true);
		// get views
		shareIconView = (ShareIconRadioView) findViewById(R.id.share_icon_view);
		startLiveView = (YzTextView) findViewById(R.id.yztv_start_broadcast_live);
		shareTypeText = (YzTextView) findViewById(R.id.yztv_share_type_text);

		shareIconView.setShareOnClickListener(new ShareIconRadioView.ShareClickListener() {
			@Override
			public void onShareClick(View view) {
				// A deselected icon leaves -1, which setShareTypeText turns into an empty caption.
				// A selected icon's type is its index among its siblings, so the third icon gives
				// 2.
				int shareType = -1;
				if (view.isSelected()) {
					// 如果选中则获取位置
					ViewGroup parent = (ViewGroup) view.getParent();
					int index = parent.indexOfChild(view);
					shareType = index;
				}
				setShareTypeText(shareType);
			}
		});
		// 分享类型文案
		shareTypeNames = getResources().getStringArray(R.array.live_share_type);
		// shareTypeNames has to be loaded before this call because setShareTypeText indexes it.
		// The screen starts with the caption for type 2.
		setShareTypeText(2);
		initTitleInput();
		bindClickListeners();
	}

	private void initTitleInput() {
		titleEditText = (YzEditText) findViewById(R.id.yzet_broadcast_live_title);
		titleEditText.setFocusable(true);
		titleEditText.setFocusableInTouchMode(true);
		// The title is limited to 32 characters here, and only trimmed when read through
		// getLiveEditTextContent.
		TextViewHelper.limitInputLength(titleEditText, 32);

		// 延迟弹键盘
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager manager = (InputMethodManager) titleEditText.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(titleEditText, 0);
			}
		};
		// java.util.Timer runs the task once, 1000 ms later, on the timer's own thread rather than
		// the UI thread.
		timer.schedule(task, 1000); // 1s以后执行task任务
	}

	public String getLiveEditTextContent() {
		// 获取输入框内容，并去除首尾空格
		return titleEditText.getText().toString().trim();
	}

	public void setAllDoneListener(AllDoneListener listener) {
		this.allDoneListener = listener;
	}

	private void bindClickListeners() {
		startLiveView.setOnClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_back:
				((FragmentActivity) view.getContext()).finish();
				break;
			case R.id.yztv_start_broadcast_live:
				// The type comes from the icon view's own state, not from the caption text.
				startLive(shareIconView.getCurrentShareType());
				break;
			default:
				break;
		}
	}

	private String[] shareTypeNames;

	public void setShareTypeText(int shareType) {
		// Any negative or out-of-range index clears the caption instead of throwing, so -1 works
		// as "no type".
		if (shareType >= 0 && shareType < shareTypeNames.length) {
			shareTypeText.setText(shareTypeNames[shareType]);
		} else {
			shareTypeText.setText("");
		}
	}

	private Dialog loadingDialog;

	/**
	 * Only -1 skips sharing; any other value, even one with no caption, takes the config-and-share
	 * path.
	 */
	public void startLive(int shareType) {
		if (shareType != -1) {
			// 选择了分享方式，先拉取分享配置
			loadingDialog = DialogHelper.showDefaultLoadingDialog(activity);
			UserConfigManager.getInstance()
				.requestUserConfig(new UserConfigManager.UserConfigListener() {
					@Override
					public void onLoaded(UserConfig userConfig) {
						loadingDialog.dismiss();
						WebShareContent content = null;
						// When several entries have stype 1 the last one wins; when none match,
						// content stays null and the title is reported at once.
						for (UserConfig.LiveshareEntity shareEntity : userConfig.liveshare) {
							if (shareEntity.stype == 1) {
								content = ShareContentBuilder.buildShareFromConfig(shareEntity);
							}
						}
						if (null != content) {
							// After a share, completion is reported through the ShareHelper2
							// callback registered below rather than here.
							ShareHelper.share(activity, content);
						} else {
							// 拿不到分享配置时直接回调完成
							allDoneListener.onDone(titleEditText.getText()
								.toString());
						}
					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						// 拿不到分享配置时直接回调完成
						allDoneListener.onDone(titleEditText.getText()
							.toString());
					}
				});

			// The callback is registered in the shared ShareHelper2 instance, so only one
			// view receives share results at a time; it is cleared on detach.
			ShareHelper2.getInstance()
				.setCallback(new ShareHelper2.ShareCallback() {
					@Override
					public void showToast(String msg) {
						// 分享结束后回调完成
						if (null != allDoneListener) {
							allDoneListener.onDone(titleEditText.getText()
								.toString());
						}
					}

					@Override
					public void onShareResult(int which) {
						if (null != allDoneListener) {
							allDoneListener.onDone(titleEditText.getText()
								.toString());
						}
					}
				});

		} else {
			// 未选择分享方式，直接回调完成
			allDoneListener.onDone(titleEditText.getText()
				.toString());
		}
	}

	/**
	 * Unlike getLiveEditTextContent this is not trimmed; the listener callbacks receive the same
	 * untrimmed text.
	 */
	public String getLiveTitle() {
		return titleEditText.getText()
			.toString();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ShareHelper2.getInstance()
			.clearCallback();
	}
}
