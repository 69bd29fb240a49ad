/*
 * Response holding a voice key and its download URL, exposed only through plain getters and
 * setters.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class AudioBean extends BaseResponse {

    private String voicekey;
    private String voicedownurl;

    public void setVoicekey(String voicekey) {
        this.voicekey = voicekey;
    }

    public void setVoicedownurl(String voicedownurl) {
        this.voicedownurl = voicedownurl;
    }

    public String getVoicekey() {
        return voicekey;
    }

    public String getVoicedownurl() {
        return voicedownurl;
    }
}
