/*
 * Binds the settings screen to shared singletons: NotifySettings backs the two notification
 * checkboxes, CacheCleaner supplies and clears the cache size text, and clicks open the block
 * list, start a version check or log out. Notification settings are loaded before the boxes read
 * them, and each later box change is written straight back to NotifySettings.
 */
package com.didi.live.ui.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.helper.NotifySettings;
import com.didi.live.helper.VersionChecker;
import com.didi.live.util.AppRestarter;
import com.didi.live.util.CacheCleaner;
import com.didi.live.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置：消息声音和震动提醒、黑名单、清除缓存、检查更新、退出登录
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewById(R.id.cb_sound_notify)
    CheckBox soundNotifyBox;
    @ViewById(R.id.cb_shake_notify)
    CheckBox shakeNotifyBox;
    @ViewById(R.id.tv_cache_size)
    TextView cacheSizeView;

    @AfterViews
    void initViews() {
        // load() runs first so the two getters below return the stored values rather than whatever
        // the singleton held before.
        NotifySettings.getInstance().load();
        soundNotifyBox.setChecked(NotifySettings.getInstance().isSoundNotify());
        shakeNotifyBox.setChecked(NotifySettings.getInstance().isShakeNotify());
        // Listeners are attached only after the setChecked calls above, so setting the initial
        // state does not fire a write back into NotifySettings.
        soundNotifyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotifySettings.getInstance().setSoundNotify(isChecked);
            }
        });
        shakeNotifyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotifySettings.getInstance().setShakeNotify(isChecked);
            }
        });
        showCacheSize();
    }

    /**
     * 缓存为0时CacheCleaner给null，显示为空
     */
    private void showCacheSize() {
        String size = CacheCleaner.getFormattedCacheSize();
        cacheSizeView.setText(size == null ? "" : size);
    }

    @Click(R.id.tv_black_list)
    void onBlackListClick() {
        BlackListActivity_.intent(this).start();
    }

    @Click(R.id.ll_clear_cache)
    void onClearCacheClick() {
        // After clearing, the size is read again rather than blanked, so the label shows whatever
        // CacheCleaner reports now, or an empty string if it reports null.
        CacheCleaner.clearAllCache();
        showCacheSize();
        ToastUtils.showToast(getString(R.string.setting_cache_cleared));
    }

    @Click(R.id.tv_check_version)
    void onCheckVersionClick() {
        new VersionChecker().check(this, null, true);
    }

    @Click(R.id.tv_logout)
    void onLogoutClick() {
        AppRestarter.logout(this);
    }
}
