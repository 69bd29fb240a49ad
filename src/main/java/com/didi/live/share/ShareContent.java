package com.didi.live.share;

/**
 * 分享内容，ShareHelper2 按 getType 选择分享形式
 */
public interface ShareContent {

    /**
     * 1 文字，2 图片，3 网页，4 音乐
     */
    int getType();

    String getText();

    String getTitle();

    String getUrl();

    /**
     * 本地图片路径
     */
    String getImageUrl();

    String getMusicUrl();

    /**
     * 网络图片地址
     */
    String getNetImageUrl();
}
