/*
 * Runs a one-to-one chat screen. After the views are bound, it clears unread counters, fills the
 * peer profile first from the local friend cache and then from the server, registers for bus
 * events, and passes the peer uid to the presenter, which loads the records. Input comes from the
 * text field, the selectable buttons and the bottom panel. It is turned into messages by
 * SingleMessageBuildHelper and sent through the presenter. Bus events delivered on the main thread
 * update the list, the blacklist state, the title and the popups. userInfoEntity is shared state
 * that is filled asynchronously and read by the title, gift, greeting and blacklist code.
 */
package com.didi.live.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.dao.MessageStore;
import com.didi.live.helper.UserSync;
import com.didi.live.mvp.event.EventBus;
import com.didi.live.mvp.presenter.chat.SingleChatPresenter;
import com.didi.live.ui.view.GiftRechargeDialog;
import com.didi.live.ui.view.CommandRedPacketPopup;
import com.didi.live.ui.view.popup.GreetPopupWindow;
import com.didi.live.ui.view.keyboardswitch.KeyboardUtil;
import com.didi.live.util.ExpressionUtil;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.FriendApplicationManager;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.Logger;
import com.didi.live.util.RecentChatManager;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtil;
import com.didi.live.entity.ChatUserInfoEntity;
import com.didi.live.entity.ExpressionEntity;
import com.didi.live.entity.eventbus.ChangeFriendEvent;
import com.didi.live.entity.eventbus.KeyboardEvent;
import com.didi.live.entity.eventbus.SingleChatEvent;
import com.didi.live.entity.eventbus.SingleMsgEvent;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.entity.im.chat.core.base.SingleBaseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.netbean.CancelDefriendResp;
import com.didi.live.entity.netbean.SyncOthersResp;
import com.didi.live.entity.photo.PhotoEntity;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.fragment.ChatSendPicFragment;
import com.didi.live.ui.view.ChatBlackOperationView;
import com.didi.live.ui.view.ChatPannelContentView;
import com.didi.live.ui.view.HookRelativeLayout;
import com.didi.live.ui.view.SelectableLayout;
import com.didi.live.ui.view.YZTitleBar;
import com.didi.live.ui.view.scrolltorefresh.ScrollToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * 单聊的主Activity，完成发送文字、表情、照片、自定义消息等。
 */
@EActivity(R.layout.activity_chat)
public class SingleChatActivity extends ChatBaseActivity implements ChatSendPicFragment.PhotoSendListener {

    /**
     * Peer user id as a string. It is parsed with Long.valueOf when opening the red packet screen,
     * so it must be numeric there; elsewhere it is the key for caches, unread counters and message
     * filtering.
     */
    @Extra
    String uid;
    @ViewById(R.id.lv_message_record)
    ScrollToRefreshListView lvMessageRecord;
    @ViewById(R.id.main_layout)
    HookRelativeLayout mainLayout;
    /**
     * afterViews calls start(uid) before the first refreshRecords; every later send, list append
     * and state update goes through this presenter.
     */
    @Bean
    SingleChatPresenter messageRecordPresenter;

    @ViewById(R.id.et_input)
    EditText etInput;

    @ViewById(R.id.ll_selectable)
    SelectableLayout selectableLayout;

    @ViewById(R.id.btn_gift)
    View btnGift;

    @ViewById(R.id.btn_send)
    Button btnSend;

    @ViewById(R.id.btn_hong_bao)
    View btnHongBao;

    /**
     * Null until a greeting popup is built; set back to null when a text send or an incoming
     * message dismisses it, but not when showGreetPopupWindow dismisses it.
     */
    private GreetPopupWindow greetPopupWindow;

    @ViewById(R.id.panel_root)
    View panelLayout;

    @ViewById(R.id.panel_content)
    ChatPannelContentView pannelContentView;

    @ViewById(R.id.sv_input)
    View svInput;

    /**
     * Null until syncUserInfo fills it from the friend cache, the custom-service branch or the
     * server callback. The gift button, greeting and add-friend code check it for null.
     */
    private ChatUserInfoEntity userInfoEntity;

    @ViewById(R.id.yzTitleBar)
    YZTitleBar yzTitleBar;

    @ViewById(R.id.chat_black_operation)
    ChatBlackOperationView blackOperationView;

    /**
     * Replaced by a new instance every time showCommandPopupWindow runs; the old one is dismissed
     * first if showing.
     */
    private CommandRedPacketPopup commandHongBaoPopupWindow;

    public String getUid() {
        return uid;
    }

    /**
     * The order matters: the profile sync and bus registration happen before the presenter starts,
     * and the header is added before records are loaded.
     */
    @AfterViews
    void afterViews() {

        // cleanBubble is annotated @UiThread(delay=100), so this only schedules it; its work runs
        // about 100 ms later.
        cleanBubble();

        syncUserInfo();

        // Paired with the unregister call in onDestroy.
        EventBus.getInstance().register(commandHongBaoObserver);

        registerEventBus();

        addHeadView();

        messageRecordPresenter.start(uid);

        messageRecordPresenter.refreshRecords();

        bindEvents();

        // For the uid "1000" the title bar switches to help and customer-service text, and the red
        // packet and gift buttons are hidden.
        if(isOfficalUid(uid)){
            ((TextView)yzTitleBar.getRightView()).setText("帮助");
            ((TextView)yzTitleBar.getTitleView()).setText("我的客服");
            ((TextView)yzTitleBar.getRightView()).setTextColor(0xffffffff);

            ViewUtil.setVisible(btnHongBao, false);
            ViewUtil.setVisible(btnGift, false);
        }
    }

    /**
     * Plain string equality with "1000"; uid must be non-null or this throws NullPointerException.
     */
    private boolean isOfficalUid(String uid){
        return uid.equals("1000");
    }

    /**
     * Branches on LiveNavigator.isSuccessCode(uid). When it is false, it clears friend-application
     * bubbles for this uid and calls clearUnread with (10, null) and then (0, uid). When it is
     * true, it only calls clearUnread with (21, uid).
     */
    @UiThread(delay=100)
    void cleanBubble() {
        if (!LiveNavigator.isSuccessCode(uid)) {
            FriendApplicationManager.getInstance().clearBubbles(uid);
            RecentChatManager.getInstance().clearUnread(10, null);
            RecentChatManager.getInstance().clearUnread(0, uid);
        } else {
            RecentChatManager.getInstance().clearUnread(21, uid);
        }
    }

    /**
     * 同步所聊天用户的基本信息
     */
    private void syncUserInfo() {
        // Uids accepted by isSuccessCode get a locally built profile with the custom-service
        // nickname and no server sync at all.
        if (LiveNavigator.isSuccessCode(uid)) {
            userInfoEntity = new ChatUserInfoEntity();
            userInfoEntity.uid = uid;
            userInfoEntity.nickname = getString(R.string.yazhai_gf_my_custom_service);
            updateView();
        } else {
            // A cache hit sets the title immediately, before the network call returns.
            Friend friend = FriendDataManager.getInstance().findFriend(uid);
            if (friend != null) {
                userInfoEntity = new ChatUserInfoEntity(uid, friend.nickName, friend.sex, true, FriendDataManager.getInstance().hasFriend(uid));
                userInfoEntity.face = friend.faceImg;
                userInfoEntity.constellation = friend.constellation;
                userInfoEntity.level = friend.level;
                userInfoEntity.remarkName = friend.remarkName;
                updateView();
            }
            //再同步用户基本资料
            UserSync.syncOtherInfo(uid, new UserSync.OtherUserCallback() {
                @Override
                public void onSuccess(SyncOthersResp.OtherUser otherUser) {
                    // On a cache miss the entity is created here, with inBlackList taken from
                    // FriendDataManager.hasFriend(uid).
                    if (userInfoEntity == null) {
                        userInfoEntity = new ChatUserInfoEntity();
                        userInfoEntity.inBlackList = FriendDataManager.getInstance().hasFriend(uid);
                    }
                    userInfoEntity.nickname = otherUser.nickname;
                    userInfoEntity.sex = otherUser.sex;
                    userInfoEntity.isFriend = otherUser.isFriend();
                    userInfoEntity.face = otherUser.face;
                    userInfoEntity.age = otherUser.age;
                    userInfoEntity.constellation = otherUser.constellation;
                    updateView();
                    // Every successful sync of a blacklisted peer appends a blacklist notice built
                    // with mode 0 to the list.
                    if (userInfoEntity.inBlackList ) {
                        messageRecordPresenter.addToAdapter(SingleMessageBuildHelper.buildBlackListNotifyMessage(userInfoEntity.nickname,0));
                    }
                    // 不是好友：第一次显示招呼框
                    if (!userInfoEntity.isFriend) {
                        showGreetPopupWindowFirstTime();
                    }
                }

                // Errors are ignored; the title keeps whatever the cache gave, or stays unset on a
                // cache miss.
                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });
        }
    }

    @UiThread
    void updateView() {
        setTitle(userInfoEntity.getDisplayName());
    }

    @UiThread
    void setTitle(String title) {
        ((TextView) yzTitleBar.getTitleView()).setText(title);
    }

    /**
     * Adds an empty 10 dp header view, which gives the message list top padding.
     */
    private void addHeadView() {
        View headView = new View(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(this, 10.0F));
        headView.setLayoutParams(lp);
        lvMessageRecord.addHeaderView(headView);
    }

    /**
     * Wires the blacklist bar, the bottom buttons, the outside-touch dismissal, pull-to-refresh
     * and the input watcher.
     */
    private void bindEvents() {
        blackOperationView.setOnBlackOperationListener(onBlackOperationListener);
        selectableLayout.setOnSelectedListener(new SelectableLayout.SelectedListener() {
            @Override
            public void onSelected(View view, boolean selected) {
                // The keyboard is hidden on every selection change, so the keyboard and the bottom
                // panel are never shown together.
                KeyboardUtil.hideKeyboard(etInput);

                boolean showPanel = false;
                if (selected) {
                    // Camera and expression open panel pages 0 and 1 and keep the panel visible.
                    // Red packet and gift open other screens and leave the panel hidden.
                    switch (view.getId()) {
                        case R.id.btn_camera:
                            showPanel = true;
                            showPannelFragment(0);
                            break;
                        case R.id.btn_hong_bao:
                            // Red packets need the peer in the local friend cache; otherwise a
                            // warning toast is shown and the button is deselected.
                            if(FriendDataManager.getInstance().findFriend(uid)==null){
                                ToastUtils.showToast(getString(R.string.send_hongbao_warn));
                                cancelSelected();
                                break;
                            }
                            // Started with request code 2; the button is deselected right away so
                            // it does not stay highlighted.
                            GivingRedPacketsActivity_.intent(context)
                                    .fromSingleChat(true)
                                    .receiverUid(Long.valueOf(uid))
                                    .startForResult(2);

                            cancelSelected();
                            break;
                        case R.id.btn_gift:
                            ArrayList<GiftRechargeDialog.GiftReceiver> list = new ArrayList<>();
                            // Returning here exits onSelected entirely, so the panel visibility
                            // update below is skipped while the profile is still loading.
                            if (userInfoEntity == null) {
                                return;
                            }
                            GiftRechargeDialog.GiftReceiver giftReceiver = new GiftRechargeDialog.GiftReceiver(uid, userInfoEntity.face, userInfoEntity.nickname, userInfoEntity.sex, false);
                            showSendGiftDialog(giftReceiver);
                            break;
                        case R.id.btn_expression:
                            showPanel = true;
                            showPannelFragment(1);
                            break;
                    }
                    if(showPanel){
                        panelLayout.setVisibility(View.VISIBLE);
                        lvMessageRecord.smoothScrollToPosition(lvMessageRecord.getBottom());
                    }else
                        panelLayout.setVisibility(View.GONE);
                } else {
                    panelLayout.setVisibility(View.GONE);
                }
            }
        });


        // On ACTION_DOWN anywhere in the layout, an open keyboard or panel is closed and the
        // selection cleared. Returning false lets the touch still reach the child views.
        mainLayout.setOnHookTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (KeyboardUtil.isPanelShowing() || panelLayout.getVisibility() == View.VISIBLE) {
                        Logger.debug("on mainlayout action down");
                        KeyboardUtil.hideKeyboard(etInput);
                        panelLayout.setVisibility(View.GONE);
                        cancelSelected();
                    }
                }
                return false;
            }
        });

        // When a pull-to-refresh completes, the same refreshRecords call used at startup runs
        // again.
        lvMessageRecord.setOnRefreshCompleteListener(new ScrollToRefreshListView.RefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                messageRecordPresenter.refreshRecords();
            }
        });


        etInput.addTextChangedListener(new TextWatcher() {

            // 删除表情的结尾"]"时，整个表情一起删除
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Handles deleting a single closing bracket. For example, with "ab[x]" and the "]"
                // at index 4 being removed, lastIndexOf('[', 4) gives 2. If "[x]" is a known
                // expression, the text becomes "ab" and the cursor moves to 2.
                if (s.length() > 0 && count == 1 && s.charAt(start) == ']') {
                    String str = s.toString();
                    int startSubIndex = str.lastIndexOf('[', start);
                    if (startSubIndex >= 0 && ExpressionUtil.findExpression(str.substring(startSubIndex, start + 1)) != null) {
                        str = str.substring(0, startSubIndex) + str.substring(start + 1, s.length());
                        etInput.setText(str);
                        etInput.setSelection(startSubIndex);
                    }

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Whitespace-only text still enables the button, but clickSend ignores blank
                // input.
                if (s.toString().equals("")) {
                    btnSend.setEnabled(false);
                } else {
                    btnSend.setEnabled(true);
                }

            }

        });
    }

    @Click(R.id.btn_send)
    void clickSend() {
        // Blank input sends nothing. After a send, the field is cleared and any showing greeting
        // popup is dismissed and dropped.
        if (!StringUtils.isBlank(etInput.getText().toString())) {
            messageRecordPresenter.send(SingleMessageBuildHelper.buildTextMessage(uid, "哈哈哈", etInput.getText().toString()));
            etInput.setText("");
            if (greetPopupWindow != null) {
                if(greetPopupWindow.isShowing()){
                    greetPopupWindow.dismiss();
                    greetPopupWindow = null;
                }
            }
        }
    }

    /**
     * Hides the panel, then sends one picture message per photo in list order; an empty list sends
     * nothing.
     */
    @Override
    public void send(List<PhotoEntity> photos) {
        Logger.debug("send picture");
        panelLayout.setVisibility(View.GONE);
        cancelSelected();
        for (PhotoEntity entity : photos) {
            Logger.debug("photo path-->>"+entity.getOriginalPath());
            messageRecordPresenter.send(SingleMessageBuildHelper.buildPictureMessage(uid, entity.getOriginalPath()));
        }
    }

    @Override
    protected void onSendExpression(ExpressionEntity entity) {
        // The expression's name text is appended at the end of the field rather than at the
        // cursor; the watcher above deletes it as one unit.
        etInput.append(entity.name);
    }

    @Override
    public void titleBarClick(int type) {
        // Type 3 opens the help web page for the uid "1000". For any other uid it opens the peer's
        // zone page, passing sex 0 when the profile is not yet loaded.
        switch (type) {
            case 3:
                if(isOfficalUid(uid)){
                    WebViewActivity_.intent(context).url("http://help.example/help.html").fromClassName(FeedbackChatActivity_.class.getName())
                            .extra_rightText(getString(R.string.yazhai_gf_my_custom_service)).start();
                }else
                    OtherZonePageFragmentActivity_.intent(context).uid(uid)
                            .sex(userInfoEntity != null ? userInfoEntity.sex : 0).start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void cancelSelected() {
        selectableLayout.clearSelection();
    }

    @Override
    protected void onCommonHongbaoResult(GivingRedPacketsActivity.RedPacketParams params) {
        // Mode 1 for a common red packet; onEventMainThread later looks for mode 1 or 2 messages
        // as the original of a grab result.
        messageRecordPresenter.send(SingleMessageBuildHelper.buildHongBaoMessage(uid, params.coin, params.msg, 1));
    }

    @Override
    protected void onCommandHongbaoResult(GivingRedPacketsActivity.RedPacketParams params) {
        // Mode 2 for a command red packet, otherwise the same path as the common one.
        messageRecordPresenter.send(SingleMessageBuildHelper.buildHongBaoMessage(uid, params.coin, params.msg, 2));
    }

    @Override
    protected void onSendGift(GiftRechargeDialog dialog, String giftId, SingleGiftMessage giftMessage) {
        // Sends the gift message the dialog built, then shows a success toast and closes the
        // dialog.
        messageRecordPresenter.send(giftMessage);
        ToastUtils.showToast("送礼成功！");
        dialog.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handle the hardware back key.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_UP of back is inspected; the selection is cleared whatever else is open.
            selectableLayout.clearSelection();

            // A visible panel consumes the back press. A showing keyboard is hidden, but the event
            // still goes to super, so the activity handles back as well.
            if (panelLayout.getVisibility() == View.VISIBLE) {
                panelLayout.setVisibility(View.GONE);
                return true;
            } else if (KeyboardUtil.isPanelShowing()) {
                KeyboardUtil.hideKeyboard(etInput);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 第一次显示招呼框
     */
    public void showGreetPopupWindowFirstTime() {
        // The greeting is prefilled only if a popup was actually created, which depends on the
        // conditions in showGreetPopupWindow.
        showGreetPopupWindow();
        if (greetPopupWindow != null) {
            setGreet(greetPopupWindow.getGreet());
        }
    }

    /**
     * 显示招呼语
     */
    public void showGreetPopupWindow() {
        // Any showing popup is dismissed first. A new one is built only when the peer is not a
        // friend, or the profile is unknown, and the window is active.
        if ((greetPopupWindow != null) && (greetPopupWindow.isShowing())) {
            greetPopupWindow.dismiss();
        }
        if ((userInfoEntity == null || !userInfoEntity.isFriend) && getWindow().isActive()) {
            Logger.debug("window is not active..");
            greetPopupWindow = new GreetPopupWindow(this);
            greetPopupWindow.setGreetListener(new GreetPopupWindow.GreetListener() {
                @Override
                public void onGreetSelected(String text) {
                    setGreet(text);
                }
            });
            greetPopupWindow.show(etInput);
        }
    }

    /**
     * 设置招呼语
     */
    public void setGreet(String text) {
        etInput.setText(text);
        etInput.requestFocus();
        // The whole prefilled text is selected, so typing replaces it.
        etInput.setSelection(0, text.length());
        if (!KeyboardUtil.isPanelShowing()) {
            KeyboardUtil.showKeyboard(etInput);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes the same clearUnread(21, uid) call as cleanBubble's else branch, but for every
        // uid, without the isSuccessCode check.
        RecentChatManager.getInstance().clearUnread(21, uid);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and removes the red packet observer registered in afterViews.
        super.onDestroy();
        messageRecordPresenter.release();
        EventBus.getInstance().unregister(commandHongBaoObserver);
    }

    /**
     * 指令红包CALLBACK
     */
    private Action1<SingleHongBaoMessage> commandHongBaoObserver = new Action1<SingleHongBaoMessage>() {
        @Override
        public void call(SingleHongBaoMessage message) {
            showCommandPopupWindow(message.getCommand());
        }
    };

    /**
     * 拉黑、取消拉黑、加好友操作
     */
    private ChatBlackOperationView.OnBlackOperationListener onBlackOperationListener = new ChatBlackOperationView.OnBlackOperationListener() {
        @Override
        public void onDefriend() {
            ApiRequests.defriend(uid, new UiCallback<BaseResponse>() {
                @Override
                public void onSucceeded(BaseResponse response) {
                    if (response.httpRequestSuccess()) {
                        // This needs userInfoEntity to be loaded.
                        FriendDataManager.getInstance().addToBlackList(null, uid, userInfoEntity.getDisplayName(), userInfoEntity.face,
                                userInfoEntity.sex, userInfoEntity.age, userInfoEntity.constellation, userInfoEntity.level);
                        // A type 1 event with no obj is what the SingleChatEvent handler treats as
                        // a new block.
                        SingleChatActivity.this.post(new SingleChatEvent(1));
                    } else {
                        response.toastDetail();
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showConnectError();
                }
            });
        }

        @Override
        public void onCancelDefriend() {
            ApiRequests.cancelDefriend(uid, new UiCallback<CancelDefriendResp>() {
                @Override
                public void onSucceeded(CancelDefriendResp resp) {
                    if (resp.httpRequestSuccess()) {
                        // The set id returned by the server becomes the event's obj; the handler
                        // parses it to decide the friend flag.
                        FriendDataManager.getInstance().moveFriendToSet(uid, resp.setid);
                        SingleChatActivity.this.post(new SingleChatEvent(1, resp.setid));
                    } else {
                        resp.toastDetail();
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showConnectError();
                }
            });
        }

        @Override
        public void onAddFriend() {
            // Blocked peers cannot be added; otherwise a friend request with type "1" and a fixed
            // greeting string is sent.
            if (userInfoEntity != null && userInfoEntity.inBlackList) {
                ToastUtils.showToast("该用户已被您拉黑，请先取消拉黑，再加为好友");
            } else {
                ApiRequests.applyFriend(uid, "1", getString(R.string.apply_to_add_you_as_friends), new UiCallback<BaseResponse>() {
                    @Override
                    public void onSucceeded(BaseResponse response) {
                        if (response.httpRequestSuccess()) {
                            ToastUtils.showToast("请求添加好友成功！");
                        } else {
                            response.toastDetail();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showConnectError();
                    }
                });
            }
        }
    };

    /**
     * Anchors above the input area. Tapping the popup copies the command text into the input field
     * and closes the popup.
     */
    void showCommandPopupWindow(final String content) {
        if(commandHongBaoPopupWindow!=null&&commandHongBaoPopupWindow.isShowing()){
            commandHongBaoPopupWindow.dismiss();
        }

        commandHongBaoPopupWindow = new CommandRedPacketPopup(context);
        commandHongBaoPopupWindow.setSubtitle(content);
        commandHongBaoPopupWindow.setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText(content);
                commandHongBaoPopupWindow.dismiss();
            }
        });
        commandHongBaoPopupWindow.showAbove(svInput);
    }

    /**
     * Only messages from this peer or from the current user are handled; messages from other
     * conversations are dropped here.
     */
    public void onEventMainThread(SingleMsgEvent event) {
        SingleBaseMessage message = event.getMessage();
        if (message.getFrom_uid().equals(uid) || UserSession.isSelf(message.getFrom_uid())) {
            // Type 9 messages are cast to red packet messages. Sub-type 4 opens the grab result
            // screen and updates state; sub-type 3 only updates state. Both still fall through to
            // be added to the list.
            if (message.getMsg_type() == 9) {
                SingleHongBaoMessage singleHongBaoMessage = (SingleHongBaoMessage) message;
                if (singleHongBaoMessage.getType() == 4) {

                    /**
                     * 显示红包领取结果
                     */
                    String grabMemberName = message.getFrom_uid();
                    String grabMemberIconUrl = null;
                    if (userInfoEntity != null) {
                        grabMemberName = userInfoEntity.getDisplayName();
                        grabMemberIconUrl = userInfoEntity.face;
                    }

                    // 查找同一红包的原始消息，取其内容
                    List<BaseMessage> messageList = MessageStore.getInstance()
                            .queryByField(uid, "b_id", ((SingleHongBaoMessage) message).getbId());
                    // Among stored messages with the same b_id, the last type 9 message of mode 1
                    // or 2 wins; its content becomes the greeting, or "" when none matches.
                    SingleHongBaoMessage originalMessage = null;
                    if (messageList != null) {
                        for (BaseMessage temp : messageList) {
                            if (temp.getMsg_type() == 9
                                    && (((SingleHongBaoMessage) temp).getType() == 1
                                    || ((SingleHongBaoMessage) temp).getType() == 2)) {
                                originalMessage = (SingleHongBaoMessage) temp;
                            }
                        }
                    }

                    GettingRedPacketsResultActivity_.intent(this)
                            .redPacketId(((SingleHongBaoMessage) message).getbId())
                            .chatType(2)
                            .grabberFace(grabMemberIconUrl)
                            .grabCount(1)
                            .senderUid(Long.valueOf(message.getFrom_uid()))
                            .greeting(originalMessage != null ? originalMessage.getContent() : "")
                            .coin(singleHongBaoMessage.getCoin())
                            .isSingleChat(true)
                            .currencyName("寨币")
                            .grabberName(grabMemberName)
                            .sex(UserSession.getUser().sex)
                            .start();

                    messageRecordPresenter.updateMessageState(((SingleHongBaoMessage) message).getbId(), singleHongBaoMessage.getState());

                } else if (singleHongBaoMessage.getType() == 3) {
                    messageRecordPresenter.updateMessageState(((SingleHongBaoMessage) message).getbId(), singleHongBaoMessage.getState());
                }
            } else if(message.getMsg_type() == 14){
                ToastUtils.showToast("对方已被拉黑，请先取消拉黑再聊天");
                return ;
            }
            // Any accepted incoming or own message closes the greeting popup and drops the
            // reference.
            if ((greetPopupWindow != null) && (greetPopupWindow.isShowing())) {
                greetPopupWindow.dismiss();
                greetPopupWindow = null;
            }
            messageRecordPresenter.addToAdapter(event.getMessage());
        }
    }

    /**
     * 键盘显示状态变化
     */
    public void onEventMainThread(KeyboardEvent keyboardEvent) {
        // When the keyboard appears, the bottom selection is cleared and the list scrolls to the
        // end.
        if (keyboardEvent.keyboardShowing) {
            selectableLayout.clearSelection();
            lvMessageRecord.smoothScrollToPosition(lvMessageRecord.getBottom());
        }
        // Re-showing rebuilds each popup, because both show methods dismiss the old one and create
        // a new one anchored to the current layout.
        if ((greetPopupWindow != null) && (greetPopupWindow.isShowing())) {
            showGreetPopupWindow();
        }
        if(commandHongBaoPopupWindow!=null&&commandHongBaoPopupWindow.isShowing()){
            showCommandPopupWindow(commandHongBaoPopupWindow.getSubtitle().toString());
        }
    }

    public void onEventMainThread(ChangeFriendEvent changeFriendEvent) {
        switch (changeFriendEvent.eventType) {
            // Event type 501 replaces the title with the event's remark name.
            case 501:
                setTitle(changeFriendEvent.getRemarkName());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ViewControlEventBus viewControlEventBus){
        // Event type 1 whose tag equals this uid re-runs cleanBubble, again after its 100 ms
        // delay.
        if(viewControlEventBus.getEvenType() == 1){
            if(viewControlEventBus.getTag() != null && viewControlEventBus.getTag().equals(uid))
                cleanBubble();
        }
    }

    /**
     * 黑名单更新
     */
    public void onEventMainThread(SingleChatEvent singleChatEvent) {

        // Needs userInfoEntity to be non-null. With no obj, the peer becomes blocked and a mode 0
        // notice is added. Otherwise obj is a set id string: "3" gives isFriend true, while "12"
        // or "" gives false, and a non-numeric value makes parseInt throw. A mode 1 notice is then
        // added and the block flag is cleared.
        switch (singleChatEvent.type) {
            case 1:
                if(singleChatEvent.obj == null){
                    userInfoEntity.inBlackList = true;
                    messageRecordPresenter.addToAdapter(SingleMessageBuildHelper.buildBlackListNotifyMessage(userInfoEntity.getDisplayName(), 0));
                }else {
                    String fListsid = (String) singleChatEvent.obj;
                    if(!TextUtils.isEmpty(fListsid) && Integer.parseInt(fListsid) <= 10){
                        userInfoEntity.isFriend = true;

                    }else{
                        userInfoEntity.isFriend = false;
                    }

                    messageRecordPresenter.addToAdapter(SingleMessageBuildHelper.buildBlackListNotifyMessage(userInfoEntity.getDisplayName(), 1));
                    userInfoEntity.inBlackList = false;
                }
                updateView();
                break;
        }
    }
    public void onEventMainThread(UpdateAccountEvent updateAccountEvent) {
        switch (updateAccountEvent.eventType) {
            // Event type 603 refreshes the gift dialog balance when the inherited giftDialogHelper
            // exists.
            case 603:
                if (giftDialogHelper != null) {
                    giftDialogHelper.refreshBalance();
                }
                break;
        }
    }

}
