// Stand-in for the Kingsoft (KSY) streamer's OnStatusListener (not served by any registry):
// receives the streamer's status codes (0 stream started, 1000 preview ready, negative: errors).
package com.ksy.recordlib.service.streamer;

public interface OnStatusListener {

    void onStatus(int what, int msg1, int msg2, String message);
}
