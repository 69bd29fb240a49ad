/*
 * Offers two ways to share a WebShareContent. share shows a list dialog of five platforms and
 * passes the chosen item to ShareHelper2 as a type number. shareWithChooser builds a plain-text
 * ACTION_SEND intent and opens the system chooser.
 */
package com.didi.live.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享入口：share 先让用户选平台再交给 ShareHelper2 分享；shareWithChooser 用系统的分享选择框
 */
public class ShareHelper {

    /**
     * 顺序与 ShareHelper2.share 的 type 一致：第 i 项为 type i+1
     */
    private static final String[] PLATFORMS = {"微信", "朋友圈", "微博", "QQ", "QQ空间"};

    /**
     * context must be an Activity, since a dialog is shown. Closing the dialog without a choice
     * shares nothing.
     */
    public static void share(Context context, final WebShareContent content) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based list index, so choosing "QQ" at index 3 passes
                        // type 4.
                        ShareHelper2.getInstance().share(content, which + 1);
                    }
                })
                .show();
    }

    /**
     * 以纯文字（标题、内容、链接）发给系统里能分享文字的应用
     */
    public static void shareWithChooser(Context context, WebShareContent content) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.getText())) {
            text.append(content.getText());
        }
        // Text and url are joined with one space, so text "Live now" and url u become "Live now
        // u"; either part may be missing.
        if (!TextUtils.isEmpty(content.getUrl())) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(content.getUrl());
        }
        ShareRequest request = new ShareRequest(context, text.toString());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(content.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, request.getContent());
        // The chooser lists the installed apps that accept text/plain, and the user picks one.
        request.getContext().startActivity(Intent.createChooser(intent, request.getTitle()));
    }
}
