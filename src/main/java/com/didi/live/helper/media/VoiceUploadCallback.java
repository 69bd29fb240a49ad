/*
 * Listener for one voice message's upload that saves state 2 on start and 8 on failure. On success
 * it stores the server object key and the local file's MD5, saves state 4, and then hands the
 * message to the MessageSender for delivery. Progress events fall through to the adapter's no-op.
 */
package com.didi.live.helper.media;

import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.core.chat.SingleVoiceMessage;
import com.didi.live.helper.MessageSender;
import com.didi.live.util.DigestUtil;
import com.didi.live.util.Logger;

public class VoiceUploadCallback extends PictureUploadManager.UploadListenerAdapter{

    private MessageSender owner;

    private SingleVoiceMessage message;


    public VoiceUploadCallback(MessageSender service, SingleVoiceMessage message) {
        this.owner = service;
        this.message = message;
    }

    @Override
    public void onStart() {
        updateState(2);
    }

    @Override
    public void onSuccess(String objkey) {
        Logger.debug("上传成功，发送语音消息...");
        message.setObjKey(objkey);
        // objKey and MD5 are set before state 4 and sendVoice, so the sent message carries
        // both.
        message.setMd5(DigestUtil.getFileMd5(new java.io.File(message.getObjectPath())));

        updateState(4);
        owner.sendVoice(message);
    }

    @Override
    public void onFailure() {
        Logger.debug("发送语音消息失败....");
        updateState(8);
    }

    /**
     * Unlike PictureUploadCallback, no setDirty is called; only the state field and the stored row
     * by touid and msgid change.
     */
    private void updateState(int state) {
        message.setState(state);
        MessageStore.getInstance().updateMessageState(message.getTouid(), message.getMsgid(), state);
    }
}
