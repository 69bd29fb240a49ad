package com.didi.live.api;

/**
 * Upload progress of a request body: bytes written so far, the body length, and whether the whole
 * body has been written.
 */
public interface ProgressListener {

    /**
     * contentLength is -1 when the length is unknown, and done is then never true.
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
