/*
 * Collects a nickname and a sex, registers, then logs in with the same account. For a third-party
 * sign-up, initViews prefills the form from userInfo. On submit the edited values are written back
 * into userInfo or bean before the request, and that same object is used again for the login.
 * registerCallback moves on to login when the server reports success, and loginCallback opens
 * MainActivity in a new, cleared task.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.RegisterBean;
import com.didi.live.entity.ThirdUserInfoBean;
import com.didi.live.entity.netbean.RegisterRequest;
import com.didi.live.helper.ThirdPartyLogin2;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 注册：填昵称、选性别。第三方账号（isThirdParty、userInfo）走第三方注册，
 * 账号密码（bean）走账号注册；注册成功后用同样的账号登录并进入主页
 */
@EActivity(R.layout.activity_register_sex_nick_name)
public class RegisterSexNickName extends BaseActivity {

    /**
     * Chooses the request and the login path, and so whether userInfo or bean is the object that
     * must be supplied.
     */
    @Extra
    boolean isThirdParty;
    @Extra
    ThirdUserInfoBean userInfo;
    @Extra
    RegisterBean bean;

    @ViewById(R.id.et_nickname)
    EditText nicknameEdit;
    @ViewById(R.id.rg_sex)
    RadioGroup sexGroup;

    private ThirdPartyLogin2 login;

    @AfterViews
    void initViews() {
        login = new ThirdPartyLogin2(this);
        if (isThirdParty && userInfo != null) {
            nicknameEdit.setText(userInfo.nickName);
            // userSex 1 checks the boy button; any other value checks the girl button.
            sexGroup.check(userInfo.userSex == 1 ? R.id.rb_boy : R.id.rb_girl);
        }
    }

    @Click(R.id.btn_register)
    void onRegisterClick() {
        String nickname = nicknameEdit.getText().toString().trim();
        // 1 男，0 女
        int sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_boy ? 1 : 0;
        dialog = DialogHelper.showDefaultLoadingDialog(this);
        if (isThirdParty) {
            // Writing the values back means the object handed to login afterwards carries the
            // edited nickname and sex.
            userInfo.nickName = nickname;
            userInfo.userSex = sex;
            ApiRequests.registerThirdParty(nickname, new String[0], userInfo, registerCallback);
        } else {
            bean.nickName = nickname;
            bean.sex = sex;
            ApiRequests.registerAccount(bean, new String[0], registerCallback);
        }
    }

    private UiCallback<RegisterRequest> registerCallback = new UiCallback<RegisterRequest>() {
        @Override
        public void onSucceeded(RegisterRequest response) {
            if (response.httpRequestSuccess()) {
                if (isThirdParty) {
                    login.loginWithThirdParty(userInfo, loginCallback);
                } else {
                    // Account login uses the account and pwd that came in with bean; only nickName
                    // and sex were set on this page.
                    login.loginWithAccount(bean.account, bean.pwd, loginCallback);
                }
            } else {
                dismissCustomDialog();
                response.toastDetail();
            }
        }

        @Override
        public void onFailed() {
            dismissCustomDialog();
            ToastUtils.showConnectError();
        }
    };

    private ThirdPartyLogin2.LoginCallback loginCallback = new ThirdPartyLogin2.LoginCallback() {
        @Override
        public void onSuccess() {
            // 启动页还在栈里，一起清掉
            MainActivity_.intent(RegisterSexNickName.this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            finish();
        }

        @Override
        public void onFailure(String message) {
            // A null message shows the default login_sync_failed text instead.
            ToastUtils.showToast(message != null ? message : getString(R.string.login_sync_failed));
        }
    };
}
