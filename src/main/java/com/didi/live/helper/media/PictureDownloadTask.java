/*
 * Refreshes one chat picture cell when its thumbnail download finishes. On onReady it checks that
 * the cell still shows this message's tag, then persists state 1024 and the message's thumbnail
 * path, and posts notifyDataSetChanged through its handler. onStart and onError do nothing.
 */
package com.didi.live.helper.media;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.core.base.ObjectState;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.ui.view.ChatPictureImageView;

public class PictureDownloadTask implements VoiceDownloadManager.VoiceDownloadListener {

    private BaseAdapter adapter;

    private String tag;

    private SinglePictureMessage message;

    private ChatPictureImageView imageView;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the task, so the
     * adapter refresh runs there.
     */
    private Handler handler = new Handler();

    public PictureDownloadTask(BaseAdapter adapter, String tag, SinglePictureMessage message, ChatPictureImageView imageView) {
        this.adapter = adapter;
        this.tag = tag;
        this.message = message;
        this.imageView = imageView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReady(ObjectState state) {
        // only refresh if the view still shows this picture
        if(imageView.getPicImage().getTag().equals(tag)) {
            // 1024 is the same state ThumbnailDownloadCallback writes into the ObjectState on
            // success.
            MessageStore.getInstance().updateMessageState(message.getFrom_uid(), message.getMsgid(), 1024);
            // The path comes from the message object, not from the ObjectState argument.
            MessageStore.getInstance().updateThumbnailPath(message.getMsgid(), message.getFrom_uid(), message.getThumbnailPath());
            // onReady can arrive on a download callback thread, so the adapter is only notified
            // through the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onError() {
    }
}
