/*
 * Web-page share content of type 3 that holds a title, text, page URL, a local image path and a
 * network image URL.
 */
package com.didi.live.share;

import com.didi.live.util.Logger;

public class WebShareContent implements ShareContent {

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String netImageUrl;

    public WebShareContent(String title, String content, String url, String imageUrl, String netImageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.netImageUrl = netImageUrl;

        // Every value, null ones included, goes to the warn log each time an instance is built.
        Logger.warn("title:" + title + " content:" + content + " url:" + url + " imageUrl" + imageUrl + " netImageUrl" + netImageUrl);
    }

    /**
     * With both image values null, the share helpers substitute the cached launcher picture as the
     * image path.
     */
    public WebShareContent(String title, String content, String url) {
        this(title, content, url, null, null);
    }

    // 3: web page share
    @Override
    public int getType() {
        // Type 3 selects the web-page branch, the one branch every platform in ShareHelper2
        // handles.
        return 3;
    }

    @Override
    public String getText() {
        return content;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getImageUrl() {
        // Treated by the helpers as a local file path for setImagePath.
        return imageUrl;
    }

    @Override
    public String getMusicUrl() {
        // Always null, since this content has no music.
        return null;
    }

    @Override
    public String getNetImageUrl() {
        return netImageUrl;
    }
}
