// Stand-in for the Kingsoft (KSY) streamer's OnLogEventListener (not served by any registry):
// receives the streamer's stat log lines.
package com.ksy.recordlib.service.stats;

public interface OnLogEventListener {

    void onLogEvent(StringBuffer log);
}
