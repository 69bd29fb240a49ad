/*
 * Holds a server reply's status code and message, sorts the code into success and has-data cases,
 * and turns the reply into toast text.
 */
package com.didi.live.base.BaseEntity;

import android.content.Context;
import android.text.TextUtils;

import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;

public class BaseResponse {
    public int code;
    public String msg;
    public static int CODE_SUCCESS = 1;
    public static int CODE_DATA_IS_EMPTY = -2;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * True for code 1 and also for -2, so a reply with an empty result still counts as a
     * successful request.
     */
    public boolean httpRequestSuccess() {
        return code == CODE_SUCCESS || code == CODE_DATA_IS_EMPTY;
    }

    /**
     * Only code 1 counts as carrying data, so -2 returns true above but false here.
     */
    public boolean httpRequestHasData() {
        return code == CODE_SUCCESS;
    }

    @Deprecated
    public void toastDetail(Context context) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast("请求失败" + "code:" + code);
        }
    }

    public void toastDetail() {
        ToastUtils.showToast(getDetail());
    }

    public String getDetail(){
        // When StringUtils.isBlank reports msg blank, a fixed error text with the code appended is
        // returned; for example, code 0 gives that text followed by 0.
        return StringUtils.isBlank(msg)? "服务器发生错误"+code : msg;
    }
}
