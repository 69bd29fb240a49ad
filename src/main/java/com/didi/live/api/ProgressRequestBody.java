/*
 * Decorates an okhttp RequestBody: content type and length come from the wrapped body, while
 * writeTo routes its bytes through a counting sink that reports the running total to the
 * ProgressListener after every chunk.
 */
package com.didi.live.api;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports every chunk written to the listener.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting sink is buffered, so the flush afterwards is needed; without it the last
        // buffered bytes would neither reach the real sink nor be counted.
        BufferedSink countingSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(countingSink);
        countingSink.flush();
    }

    private final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0L;
        private long contentLength = -1L;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The length is read once, on the first chunk, and cached. If the body reports -1,
            // done never becomes true. For example, a 10000-byte body written as 8192 then 1808
            // bytes reports (8192, 10000, false) then (10000, 10000, true).
            if (contentLength == -1L) {
                contentLength = contentLength();
            }
            bytesWritten += byteCount;
            listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
        }
    }
}
