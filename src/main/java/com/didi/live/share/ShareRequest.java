/*
 * Bundles a context, share text and chooser title; the two-argument constructor supplies a default
 * title.
 */
package com.didi.live.share;

import android.content.Context;

public class ShareRequest {

    private Context context;
    private String content;
    private String title;

    public ShareRequest(Context context, String content, String title) {
        this.context = context;
        this.content = content;
        this.title = title;
    }

    public ShareRequest(Context context, String content) {
        // Supplies a fixed default title for callers that give none.
        this(context, content, "分享到");
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
