/*
 * Response describing a new live session: stream settings such as frame rate, bitrate bounds,
 * resolution and audio bitrate, plus a video id, URL, IP and port. It is plain Serializable data
 * with no logic.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.io.Serializable;

public class AnchorCreateLive extends BaseResponse implements Serializable {

    public int fr;//视频码流
    public int maxvbr;
    public int minvbr;
    public int dynavbr;//是否动态码率
    public int encode;
    public String vdoid;
    public int debug;
    public int resolution;//视频分辨率
    public int vbr;
    public int abr;
    public String url;
    public String ip;
    public int port;
}
