/*
 * Decorates an OkHttp request body so each chunk written to the network sink is counted and
 * reported to a UIProgressListener, which forwards it to the main thread. Content type and length
 * come unchanged from the wrapped body.
 */
package com.velnevik.icolleague2.utils.net.progress;

import com.velnevik.icolleague2.utils.net.listen.UIProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body so that the bytes written are reported to a listener.
 */
public class ProgressHelper {

    public static RequestBody addProgressRequestListener(RequestBody requestBody, UIProgressListener listener) {
        return new ProgressRequestBody(requestBody, listener);
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final UIProgressListener listener;

        ProgressRequestBody(RequestBody body, UIProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // OkHttp uses -1 for an unknown length; then written never equals total and done stays
            // false.
            final long total = contentLength();
            // A new counter is made per writeTo call, so a repeated write starts again at zero.
            Sink counting = new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (listener != null) {
                        // written is cumulative: a 10000-byte body sent as chunks of 8192 and 1808
                        // bytes reports 8192, then 10000 with done true.
                        listener.onProgress(written, total, written == total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            // Okio.buffer holds data back; without this flush the last bytes would neither reach
            // the sink nor be counted.
            buffered.flush();
        }
    }
}
