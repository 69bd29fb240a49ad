package com.didi.live.api;

import com.squareup.okhttp.Call;

/**
 * Handle of one http call, returned by NetClient so screens can cancel what they started.
 */
public class RequestHandle {

    private Call call;

    /**
     * Until setCall runs, cancel does nothing.
     */
    public void setCall(Call call) {
        this.call = call;
    }

    /**
     * Cancelling a call that already finished does nothing.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
