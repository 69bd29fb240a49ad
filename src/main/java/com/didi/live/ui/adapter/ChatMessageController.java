/*
 * Routes taps, long presses and link taps on single-chat message rows to actions chosen by message
 * type: playing or re-downloading voice clips, opening or re-fetching pictures, retrying failed
 * picture uploads after confirmation, grabbing or viewing red packets, accepting friend requests,
 * joining invited rooms, showing gift dialogs, opening a user's zone page and copying text. Each
 * row listener reads the adapter position from the clicked view's tag and casts
 * adapter.getMessage(position) to the message class expected for that view id, so the adapter's
 * ids and tags must match the row's message type. Server calls go through ApiRequests with
 * callbacks that toast results or start activities. Voice and picture transfers go through manager
 * singletons whose callbacks write state back to the message and refresh the adapter.
 */
package com.didi.live.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.dao.FriendApplicationDao;
import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.core.base.ObjectState;
import com.didi.live.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.didi.live.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.didi.live.entity.im.chat.core.chat.SingleRequestAddFriendMessage;
import com.didi.live.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.didi.live.entity.im.chat.core.chat.SingleTextMessage;
import com.didi.live.entity.im.chat.core.chat.SingleVoiceMessage;
import com.didi.live.entity.netbean.ApplyJoinBarBean;
import com.didi.live.entity.netbean.GetHongbaoDetailResult;
import com.didi.live.entity.netbean.GettingRedPacket;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendApplication;
import com.didi.live.helper.media.PictureDownloadTask;
import com.didi.live.helper.media.PictureUploadCallback;
import com.didi.live.helper.media.PictureUploadManager;
import com.didi.live.helper.media.VoiceDownloadManager;
import com.didi.live.mvp.event.EventBus;
import com.didi.live.ui.activity.GettingRedPacketsResultActivity_;
import com.didi.live.ui.activity.HongbaoDetailActivity_;
import com.didi.live.ui.activity.PhotoViewUI_;
import com.didi.live.ui.activity.SingleChatActivity;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.dialog.GiftDialog;
import com.didi.live.ui.view.ChatPictureImageView;
import com.didi.live.ui.view.ChatRequestAddFriendView;
import com.didi.live.ui.view.ConfirmDialog;
import com.didi.live.ui.view.LinkTextView;
import com.didi.live.ui.view.VoiceItemView;
import com.didi.live.util.FriendApplicationManager;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

/**
 * 聊天消息点击控制器
 */
public class ChatMessageController {

    /**
     * The activity is the context for intents, dialogs and runOnUiThread; the adapter supplies
     * messages by position and is refreshed after state changes.
     */
    private SingleChatActivity activity;
    private SingleChatAdapter adapter;

    /**
     * Friend record for the activity's uid, looked up once at construction; it may be null, and
     * handleRedPacket then falls back to the uid, an empty face and sex 0.
     */
    private Friend selfContact;

    /**
     * 确认重发对话框
     */
    private ConfirmDialog confirmDialog;

    private ChatMessageController(SingleChatActivity activity, SingleChatAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;

        this.selfContact = FriendDataManager.getInstance().findFriend(activity.getUid());
    }

    public static ChatMessageController create(SingleChatActivity activity, SingleChatAdapter adapter) {
        return new ChatMessageController(activity, adapter);
    }

    /**
     * Each getter returns the same listener instance on every call, so one listener can serve
     * every row of the adapter.
     */
    public View.OnClickListener getClickListener() {
        return messageClickListener;
    }

    public View.OnLongClickListener getLongClickListener() {
        return messageLongClickListener;
    }

    public LinkTextView.LinkClickListener getLinkClickListener() {
        return linkClickListener;
    }

    private View.OnClickListener messageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The adapter must store the row position as an Integer tag; a missing tag fails on
            // unboxing with NullPointerException and any other tag type fails with
            // ClassCastException.
            int position = (Integer) v.getTag();
            int viewId = v.getId();
            switch (viewId) {
                case R.id.item_voice_view:// 播放语音
                    VoiceItemView voiceItemView = (VoiceItemView) v;
                    // The cast assumes the row holds a voice message; a row of another type whose
                    // view carries this id would throw ClassCastException.
                    SingleVoiceMessage voiceMessage = (SingleVoiceMessage) adapter.getMessage(position);
                    playVoice(voiceMessage, voiceItemView, position);
                    break;
                case R.id.pic_image_view: { // 查看大图
                    SinglePictureMessage pictureMessage = (SinglePictureMessage) adapter.getMessage(position);
                    openPicture(pictureMessage, (ChatPictureImageView) v);
                    break;
                }
                case R.id.hongbao_view: { // 红包
                    SingleHongBaoMessage hongBaoMessage = (SingleHongBaoMessage) adapter.getMessage(position);
                    handleRedPacket(hongBaoMessage);
                    break;
                }
                case R.id.btn_accept: { // 接受添加好友
                    SingleRequestAddFriendMessage requestAddFriendMessage = (SingleRequestAddFriendMessage) adapter.getMessage(position);
                    // The accept button sits two levels below the ChatRequestAddFriendView, so the
                    // grandparent is the view whose progress indicator the request toggles.
                    acceptFriendRequest(requestAddFriendMessage, (ChatRequestAddFriendView) v.getParent().getParent());
                    break;
                }
                // These three view ids all start the same join flow.
                case R.id.invite_view:
                case R.id.btn_invit_access:
                case R.id.chat_invite_view: {
                    SingleInviteToRoomMessage message = (SingleInviteToRoomMessage) adapter.getMessage(position);
                    joinInvitedRoom(message);
                    break;
                }
                case R.id.flaunt_button: { // 赠送礼物
                    SingleSendGiftMessage sendGiftMessage = (SingleSendGiftMessage) adapter.getMessage(position);
                    showGiftDialog(sendGiftMessage);
                    break;
                }
                case R.id.btn_reply: {
                    SingleReceivePraiseMessage receivePraiseDetail = (SingleReceivePraiseMessage) adapter.getMessage(position);
                    openUserZone(receivePraiseDetail);
                    break;
                }
                // A failed upload is not retried directly; the user confirms first in
                // showResendDialog.
                case R.id.iv_failed: { // 上传图片失败，点击重传
                    SinglePictureMessage pictureMessage = (SinglePictureMessage) adapter.getMessage(position);
                    showResendDialog(pictureMessage);
                    break;
                }
            }
        }
    };

    /**
     * 链接点击事件
     */
    private LinkTextView.LinkClickListener linkClickListener = new LinkTextView.LinkClickListener() {

        @Override
        public void onClick(View v, String url) {
            // The URL comes from the tapped link span and is opened in the web view screen with
            // fromPush set to true.
            WebViewActivity_.intent(activity).url(url).fromPush(true).start();
        }
    };

    private View.OnLongClickListener messageLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            int position = (Integer) v.getTag();
            int id = v.getId();
            switch (id) {
                case R.id.tv_message_content: {
                    SingleTextMessage message = (SingleTextMessage) adapter.getMessage(position);
                    copyText(message);
                    break;
                }
            }
            // The long press is reported as not consumed, even after the text has been copied.
            return false;
        }
    };

    /**
     * 播放语音
     */
    private void playVoice(SingleVoiceMessage message, VoiceItemView voiceItemView, int position) {
        // A message the user sent, or one in state 1024, is treated as already local. A tap then
        // toggles playback: it checks the file when idle and stops when playing.
        if (message.isFromMe() || message.getState() == 1024) {// 发送的消息或下载完成的消息
            if (!message.isPlaying()) {
                checkVoiceFile(voiceItemView, message, position);
            } else {
                stopPlaying();
            }
        } else if (message.getState() == 256 || message.getState() == 2048) { // 语音文件下载失败，重新下载
            // The callback keeps the view, message and position so that the file check can run
            // again once the download finishes.
            VoiceDownloadManager.getInstance().loadOriginal(message.getObjectState(), new VoiceDownloadCallback(voiceItemView, message, position));
        } else {
            Logger.debug("正在下载语音文件。。。");
        }
    }

    private void stopPlaying() {
    }

    /**
     * Download listener for one voice message. onStart records state 1024 and re-checks the file,
     * and onError records 2048 and redraws the list, so the next tap goes back into the
     * re-download branch.
     */
    private class VoiceDownloadCallback implements VoiceDownloadManager.VoiceDownloadListener {

        private VoiceItemView itemView;

        private SingleVoiceMessage message;

        private int position;

        public VoiceDownloadCallback(VoiceItemView itemView, SingleVoiceMessage message, int position) {
            this.itemView = itemView;
            this.message = message;
            this.position = position;
        }

        @Override
        public void onReady(ObjectState state) {
        }

        @Override
        public void onStart() {
            Logger.debug("下载语音消息成功了 onSuccess");
            updateVoiceState(1024);

            // The file check is posted to the UI thread because it works on the row view.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    checkVoiceFile(itemView, message, position);
                }
            });
        }

        @Override
        public void onError() {
            Logger.debug("下载语音消息失败了");
            updateVoiceState(2048);

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * The in-memory state is set before the database write, so the list shows it even when
         * updateMessageState returns false; that failure is only logged.
         */
        private void updateVoiceState(int state) {
            message.setState(state);

            // The stored row is found by the sender uid and the message id.
            if (MessageStore.getInstance().updateMessageState(message.getFrom_uid(), message.getMsgid(), state)) {
                Logger.debug("数据库修改语音消息状态成功");
            } else {
                Logger.debug("数据库修改语音消息状态失败");
            }
        }

    }

    private void checkVoiceFile(VoiceItemView itemView, SingleVoiceMessage message, int position) {
        if (StringUtils.isBlank(message.getObjectPath())) {
        }
    }

    /**
     * The viewer opens for sent pictures or pictures in state 1024. Sent pictures also pass their
     * rotation with source 1, and received ones pass source 0.
     */
    private void openPicture(SinglePictureMessage pictureMessage, ChatPictureImageView imageView) {
        if (pictureMessage.isFromMe() || pictureMessage.getState() == 1024) {
            PhotoViewUI_.IntentBuilder_ builder = PhotoViewUI_.intent(activity).objKey(pictureMessage.getObjKey()).objectPath(pictureMessage.getObjectPath())
                    .thumbnailPath(pictureMessage.getThumbnailPath());
            if (pictureMessage.isFromMe()) {
                builder.rotation(pictureMessage.getRotation()).source(1).start();
            } else {
                builder.source(0).start();
            }
        }

        // This check is separate from the one above, so a received picture in state 2048 skips the
        // viewer and reloads its thumbnail. PictureDownloadTask is handed the adapter and image
        // view to update.
        if (pictureMessage.getState() == 2048) {
            VoiceDownloadManager.getInstance().loadThumbnail(pictureMessage.getObjectState(),
                new PictureDownloadTask(adapter, pictureMessage.getObjKey(), pictureMessage, imageView));
        }
    }

    private void retryPictureUpload(SinglePictureMessage pictureMessage) {
        // Only messages in state 8 are re-sent; a confirmation on a message in any other state
        // does nothing.
        if (pictureMessage.getState() == 8) {
            pictureMessage.setState(1);
            // The state is changed to 1 and the list redrawn before the upload starts, so the row
            // shows the new state while the upload runs.
            adapter.notifyDataSetChanged();

            PictureUploadCallback uploadCallback = new PictureUploadCallback(pictureMessage, adapter);
            PictureUploadManager.getInstance().sendPicture(pictureMessage.getObjectState(), uploadCallback);
        }
    }

    /**
     * 显示送礼真物的Dialog
     */
    private void showGiftDialog(SingleSendGiftMessage message) {
        // A new dialog is built on each tap and opened with the gift id and count carried by the
        // message.
        GiftDialog giftDialog = new GiftDialog(activity);
        giftDialog.show(message.getGiftId(), message.getNum());
    }

    /**
     * 处理红包信息
     */
    private void handleRedPacket(final SingleHongBaoMessage message) {

        // nickName takes the own uid when selfContact is null, otherwise the sender's display
        // name, and falls back to the sender uid when the sender is not in the friend list.
        // Example: selfContact is found, sender "123" is unknown, so nickName is "123".
        Friend sender = FriendDataManager.getInstance().findFriend(message.getFrom_uid());
        final String nickName;
        if (selfContact == null) {
            nickName = activity.getUid();
        } else if (sender == null) {
            nickName = message.getFrom_uid();
        } else {
            nickName = sender.getDisplayName();
        }

        // 头像
        String face = selfContact == null ? "" : selfContact.faceImg;
        // 性别
        int sex = selfContact == null ? 0 : selfContact.sex;

        // face and sex always come from selfContact, never from the sender. A sent packet in state
        // 0 opens the result screen with the current session user as sender, and any other state
        // loads the detail.
        if (message.isFromMe()) {
            if (message.getState() == 0) {
                // Long.valueOf throws NumberFormatException if from_uid is not a decimal number.
                GettingRedPacketsResultActivity_.intent(activity).fromRoom(false).redPacketId(message.getbId()).sendType(1)// 我给好友发红包
                    .senderUid(Long.valueOf(message.getFrom_uid())).num(1).senderFace(UserSession.getUser().face).content(message.getContent())
                    .senderNickname(UserSession.getUser().nickname).senderSex(UserSession.getUser().sex).start();
            } else {
                openRedPacketDetail(message, nickName, sex, face);
            }
        } else {
            // For received packets, state 1 shows the detail. Otherwise type 1 grabs the packet
            // through the server, type 2 posts to the event bus, and other types do nothing.
            if (message.getState() == 1) { // 已获取
                openRedPacketDetail(message, nickName, sex, face);
            } else if (message.getType() == 1) { // 抢红包
                Logger.debug("抢红包!!");
                ApiRequests.grabRedPacket(message.getbId(), message.getCommand(), new ApiCallback<GettingRedPacket>() {
                    @Override
                    public void onSuccess(GettingRedPacket data) {
                        // Code 1 ends silently and any other code toasts the server's message; the
                        // local message state is not changed on either path.
                        switch (data.code) {
                            case 1:
                                break;
                            default:
                                ToastUtils.showToast(data.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        ToastUtils.showConnectError();
                    }

                });

            } else if (message.getType() == 2) {
                // 口令红包，弹出口令窗口
                Logger.debug("口令红包~，弹出口令窗口");
                if (message.getState() == 0) {
                    // The message object itself is posted as the event, and only while the packet
                    // is in state 0.
                    EventBus.getInstance().post(message);
                }
            }
        }
    }

    /**
     * 打开红包详情页
     */
    private void openRedPacketDetail(final SingleHongBaoMessage message, final String nickName, final int sex, final String face) {
        // Loads the packet detail by bId. The screen's detail info merges the server result with
        // local values: direction, nickname, own uid, face, type, sex and message time.
        ApiRequests.getRedPacketDetail(message.getbId(), new ApiCallback<GetHongbaoDetailResult>() {
            @Override
            public void onSuccess(GetHongbaoDetailResult data) {
                if (data.httpRequestSuccess()) {
                    HongbaoDetailActivity_
                        .intent(activity)
                        .detailInfo(
                            data.toRoomRedPacketDetailInfo(message.isFromMe(), nickName, activity.getUid(), face, message.getType(), sex,
                                message.getMsg_time())).start();
                } else {
                    data.toastDetail();
                }
            }

            @Override
            public FragmentActivity getDialogContext() {
                return activity;
            }

            @Override
            public void onFailure(Exception exception) {
                ToastUtils.showConnectError();
            }

        });
    }

    /**
     * 复制文本消息
     */
    private void copyText(SingleTextMessage message) {
        // The text is copied with the application context, so it does not depend on the activity
        // still being alive.
        NetworkUtil.copyToClipboard(YzApplication.context, message.getContent());
        ToastUtils.showToast("消息已复制");
    }

    /**
     * 打开个人主页
     */
    private void openUserZone(SingleReceivePraiseMessage receivePraiseDetail) {
        // Opens the zone page of the message's sender, not of the current user.
        OtherZonePageFragmentActivity_.intent(activity).uid(receivePraiseDetail.getFrom_uid()).mode(1).start();
    }

    /**
     * 受邀者加入房间
     */
    private void joinInvitedRoom(SingleInviteToRoomMessage message) {
        // Only type 8 invites send a join request, but finishRoomActivity runs for every invite
        // tap and does not wait for the asynchronous reply.
        if (message.getMsg_type() == 8) {
            ApiRequests.applyJoinBar(message.getBarId(), joinBarCallback);
        }
        BaseActivity.finishRoomActivity();
    }

    /**
     * Shared callback for join requests; it only reports the outcome with a toast.
     */
    private ApiCallback<ApplyJoinBarBean> joinBarCallback = new ApiCallback<ApplyJoinBarBean>() {

        @Override
        public void onSuccess(ApplyJoinBarBean data) {
            if (data.httpRequestSuccess()) {
                ToastUtils.showToast("加入寨吧成功");
            } else {
                data.toastDetail();
            }
        }

        @Override
        public void onFailure(Exception exception) {
            ToastUtils.showToast("申请加入房失败");
        }

    };

    /**
     * 接受好友请求
     */
    private void acceptFriendRequest(SingleRequestAddFriendMessage requestMessage, ChatRequestAddFriendView itemView) {
        // A request the user sent is refused locally, with no network call.
        if (requestMessage.isFromMe()) {
            ToastUtils.showToast("不能添加自己为好友");
        } else {
            // The progress indicator is shown before the request, and both onSucceeded and
            // onFailed hide it.
            itemView.showProgress();
            ApiRequests.reportResult(requestMessage.getFrom_uid(), "1", "", "4", new FriendRequestCallback(requestMessage, itemView));
        }
    }

    private void showResendDialog(final SinglePictureMessage message) {
        // A new dialog replaces the field on each call. The listener dismisses through the field,
        // so it acts on the most recently created dialog.
        confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                retryPictureUpload(message);
            }
        });
        confirmDialog.show();
    }

    /**
     * Handles the accept-friend response for one request message and its row view, and updates the
     * locally stored friend application to match.
     */
    private class FriendRequestCallback extends UiCallback<BaseResponse> {

        private SingleRequestAddFriendMessage selfMessage;

        private ChatRequestAddFriendView itemView;

        public FriendRequestCallback(SingleRequestAddFriendMessage requestAddFriendMessage, ChatRequestAddFriendView view) {
            selfMessage = requestAddFriendMessage;
            this.itemView = view;
        }

        @Override
        public void onSucceeded(BaseResponse response) {
            itemView.hideProgress();

            // The stored application is looked up before the response is checked because the
            // success, -5002 and -5003 branches all use it.
            FriendApplication application = FriendApplicationDao.getInstance().getApplicationByUid(selfMessage.getFrom_uid());
            if (response.httpRequestSuccess()) {
                if (application != null && application.friend != null) {
                    Friend friend = application.friend;
                    // setId is given "4", the same value sent as the last string argument of
                    // reportResult, before the friend is added locally.
                    friend.setId = "4";
                    FriendDataManager.getInstance().addFriend(friend);

                    markAccepted(application);
                } else {
                    Logger.error("Friend is null, Please fix me!");
                    // A successful response without a stored application or friend is passed to
                    // onFailure as a RuntimeException, so nothing is added locally.
                    onFailure(new RuntimeException("Friend is null, Please fix me!"));
                }
            } else {
                // Code -5002 is handled like an acceptance, -5003 like a rejection, and any other
                // error code only toasts the detail.
                if (response.code == -5002) { // 已经是好友
                    response.toastDetail();

                    // The application can be null here, because only the success path checks it,
                    // so it is checked before markAccepted.
                    if (application != null) {
                        markAccepted(application);
                    }
                } else if (response.code == -5003) { // 已经拒绝添加好友
                    response.toastDetail();

                    if (application != null) {
                        markRejected(application);
                    }
                } else {
                    response.toastDetail();
                }
            }
        }

        @Override
        public void onFailed() {
            itemView.hideProgress();
            ToastUtils.showToast("接收添加好友失败");
        }

        /**
         * markAccepted and markRejected both set readState to 1 and save through
         * acceptApplication; only accessState differs, 1 for accepted and 0 for rejected.
         */
        private void markAccepted(FriendApplication application) {
            application.readState = 1;// 调用接收成功的接口
            application.accessState = 1;
            FriendApplicationManager.getInstance().acceptApplication(application);
        }

        private void markRejected(FriendApplication application) {
            application.readState = 1;// 调用接收失败的接口
            application.accessState = 0;
            FriendApplicationManager.getInstance().acceptApplication(application);
        }
    }
}
