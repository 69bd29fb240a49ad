/*
 * Shows phone contacts matched against registered users. Once the views are bound, a background
 * thread loads local contacts and then, from the loader's callback, runs ContactSyncTask. The
 * activity registers on the event bus at injection and waits for SYNC_CONTACTS_OK, then fills the
 * adapter from ContactsHolder. When checkMode is non-zero, tapping a row toggles its check, and
 * the right button sends one SMS to every checked number and reports each number separately.
 */
package com.didi.live.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.base.CodeHolder;
import com.didi.live.entity.EventType;
import com.didi.live.entity.yzcontacts.ContactEntity;
import com.didi.live.helper.ContactsHolder;
import com.didi.live.service.ContactSyncTask;
import com.didi.live.service.LocalContactsLoader;
import com.didi.live.ui.adapter.ContactListAdapter;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.util.Logger;
import com.didi.live.util.ToastUtils;
import com.didi.live.utils.SmsUtils;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 通讯录好友：读本机联系人，到服务器匹配已注册的用户。checkMode 为 0 时每行可加好友或短信邀请，
 * 非 0 时勾选多人后点右上角一起短信邀请
 */
@EActivity(R.layout.activity_contacts)
public class ContactsActivity extends BaseActivity {

    @Extra
    int checkMode;

    @ViewById(R.id.yz_title_bar)
    YZTitleBar titleBar;
    @ViewById(R.id.lv_contacts)
    StickyListHeadersListView contactListView;
    @ViewById(R.id.tv_contacts_hint)
    TextView hintView;

    private ContactListAdapter adapter;

    public static void start(Context context, int checkMode) {
        ContactsActivity_.intent(context).checkMode(checkMode).start();
    }

    @AfterInject
    void onInjected() {
        // Registration happens before the views exist, so the sync event cannot be missed once
        // loading starts in initViews.
        registerEventBus();
    }

    @AfterViews
    void initViews() {
        // The invite button appears only when checkMode is non-zero.
        titleBar.getRightView().setVisibility(checkMode == 0 ? View.GONE : View.VISIBLE);
        adapter = new ContactListAdapter(this, contactListView.getWrappedList());
        adapter.setCheckMode(checkMode);
        contactListView.setAdapter(adapter);
        if (checkMode != 0) {
            // Only in check mode does tapping a row toggle its checked state.
            contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.toggleItemChecked(position);
                }
            });
        }
        // The application context is handed to the loader and sync task because they run beyond
        // this method, on another thread.
        final Context appContext = getApplicationContext();
        // 先读本机联系人，读完再到服务器匹配；匹配结束后 ContactSyncTask 发 SYNC_CONTACTS_OK
        final LocalContactsLoader loader = new LocalContactsLoader(appContext);
        loader.setListener(new LocalContactsLoader.LoadCallback() {
            @Override
            public void onLoaded() {
                new ContactSyncTask(appContext).run();
            }
        });
        // Loading runs on a plain thread, off the main thread; results reach the UI only through
        // the event.
        new Thread(loader).start();
    }

    /**
     * The event bus delivers this on the main thread; codes other than SYNC_CONTACTS_OK are
     * ignored.
     */
    public void onEventMainThread(CodeHolder holder) {
        if (holder.getCode() == EventType.SYNC_CONTACTS_OK) {
            List<ContactEntity> contacts = ContactsHolder.getInstance().getContactEntities();
            adapter.setContacts(contacts);
            adapter.notifyDataSetChanged();
            // For a null or empty list the hint stays visible with a message; otherwise the hint
            // is hidden.
            if (contacts == null || contacts.isEmpty()) {
                hintView.setText("通讯录里没有联系人");
            } else {
                hintView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void titleBarClick(int viewId) {
        if (viewId == YZTitleBar.CLICK_ID_RIGHT) {
            inviteSelected();
        }
    }

    /**
     * 给勾选的联系人发同一条邀请短信，并和单个邀请一样上报这些号码
     */
    private void inviteSelected() {
        List<ContactEntity> selected = adapter.getSelectedContacts();
        if (selected.isEmpty()) {
            ToastUtils.showToast("请先选择联系人");
            return;
        }
        // Numbers are joined with ';' so one SMS addresses every selected contact; for example,
        // contacts A and B produce "A;B".
        StringBuilder phones = new StringBuilder();
        for (ContactEntity contact : selected) {
            if (phones.length() > 0) {
                phones.append(';');
            }
            phones.append(contact.getPhone());
        }
        SmsUtils.sendMessage(this, phones.toString(),
                getString(R.string.sms_invite_friend) + "http://www.liveapp.example");
        for (ContactEntity contact : selected) {
            // Each selected number is reported separately with state 0 and a null first argument;
            // the outcome is only logged.
            ApiRequests.setPhoneState(null, contact.getPhone(), 0, smsCallback);
        }
    }

    /**
     * One callback is shared by all report calls; success and failure are only logged, so a failed
     * report is never retried.
     */
    private ApiCallback<BaseResponse> smsCallback = new ApiCallback<BaseResponse>() {
        @Override
        public void onSuccess(BaseResponse response) {
            Logger.debug("短信上报成功！");
        }

        @Override
        public void onFailure(Exception e) {
            Logger.debug("短信上报失败！");
        }
    };
}
