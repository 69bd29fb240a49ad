/*
 * Tracks one picture message's upload and mirrors it in memory, in MessageStore and in the list.
 * States go 2 on start, 8 on failure and 4 on success, each saved by touid and msgid. Every event
 * is sent to a main-looper handler that refreshes the adapter or draws progress on the bound image
 * view. While an upload runs, the instance sits in a static map keyed by objectPath, so a rebound
 * cell can find it with findByKey and attach its view with setImageView.
 */
package com.didi.live.helper.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;

import com.didi.live.dao.MessageStore;
import com.didi.live.entity.im.chat.core.chat.SinglePictureMessage;
import com.didi.live.helper.ContextMessageSender;
import com.didi.live.ui.view.ChatPictureImageView;
import com.didi.live.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class PictureUploadCallback implements PictureUploadManager.UploadListener {

    private BaseAdapter adapter;

    private String key;

    private SinglePictureMessage message;

    private ChatPictureImageView imageView;

    private Handler handler;

    /**
     * Entries are added in onStart and removed in onFailure or onSuccess; a second upload with the
     * same objectPath replaces the first entry.
     */
    private static Map<String, PictureUploadCallback> instances = new HashMap<>();

    public PictureUploadCallback(SinglePictureMessage message, final BaseAdapter adapter) {
        this.message = message;
        this.adapter = adapter;
        // The key is fixed here and is not updated if the message's objectPath changes later.
        this.key = message.getObjectPath();
        // The handler uses the main looper, so adapter and view calls run on the UI thread
        // whichever thread delivers the upload events.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // obj is the view bound when the message was sent, and may be null if setImageView
                // was never called.
                ChatPictureImageView imageView = (ChatPictureImageView) msg.obj;
                // Codes 0, 1 and 2 (start, failure, success) only refresh the list; code 3 updates
                // the progress drawing.
                switch (msg.what) {
                    case 0:
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        if (imageView != null) {
                            long current = msg.getData().getLong("current");
                            long total = msg.getData().getLong("total");
                            Logger.debug(String.format("current-->>%d, total-->>%d", current, total));
                            // For example, current 512 and total 2048 give 0.25; a total of 0
                            // gives NaN or Infinity from the float division.
                            imageView.setPercent(current / (float) total);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onStart() {
        Logger.debug("onStart");
        // Registering before the state change lets findByKey reach this callback as soon as the
        // list redraws.
        instances.put(key, this);
        updateState(2);
        handler.sendMessage(handler.obtainMessage(0, imageView));
    }

    @Override
    public void onFailure() {
        Logger.debug("onFailed");
        updateState(8);
        handler.sendMessage(handler.obtainMessage(1, imageView));
        instances.remove(key);
    }

    @Override
    public void onSuccess(String objkey) {
        Logger.debug("onSuccessed");
        message.setObjKey(objkey);
        // objKey is set first, so the sent message carries the server key.
        ContextMessageSender.getInstance(null).sendPicture(message);
        updateState(4);
        MessageStore.getInstance().updateObjKey(message.getMsgid(), objkey, message.getTouid());
        handler.sendMessage(handler.obtainMessage(2, imageView));
        instances.remove(key);
    }

    @Override
    public void onProgress(long current, long total) {
        Logger.debug("onProgress");
        // Progress is forwarded only while the attached view's image tag still equals this key, so
        // a recycled cell showing another picture is left alone.
        if (imageView != null && imageView.getPicImage().getTag().equals(key)) {
            Message message = handler.obtainMessage(3, imageView);
            Bundle bundle = new Bundle();
            bundle.putLong("current", current);
            bundle.putLong("total", total);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    private void updateState(int state) {
        message.setState(state);
        message.setDirty();
        MessageStore.getInstance().updateMessageState(message.getTouid(), message.getMsgid(), state);
    }

    public void setImageView(ChatPictureImageView imageView) {
        this.imageView = imageView;
    }

    public static PictureUploadCallback findByKey(String key) {
        return instances.get(key);
    }
}
