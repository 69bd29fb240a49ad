/*
 * Shows a server-sent notice as a dialog-styled screen: the title and message arrive as intent
 * extras, are filled in after the views are injected, and the one confirm button ends the session
 * through AppRestarter.logout.
 */
package com.didi.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.util.AppRestarter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 服务端下发的提示（账号在别处登录、聊天服务不可用）以对话框样式显示；
 * 当前登录已失效，确定后退出登录回到启动页
 */
@EActivity(R.layout.activity_service_dialog)
public class ServiceDialogActivity extends BaseActivity {

    @Extra
    String title;
    @Extra
    String message;

    @ViewById(R.id.tv_dialog_title)
    TextView titleView;
    @ViewById(R.id.tv_dialog_message)
    TextView messageView;

    @AfterViews
    void initViews() {
        // A missing title extra hides the title row entirely, so a message-only notice shows no
        // empty header.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        messageView.setText(message);
    }

    @Click(R.id.tv_dialog_confirm)
    void onConfirmClick() {
        AppRestarter.logout(this);
    }
}
