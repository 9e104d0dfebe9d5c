package com.obvinor.tv.widget;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class VideoRequestBody extends RequestBody {
    private File file;
    private ProgressListener listener;

    public VideoRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("video/*");
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;

        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {

                // Progress counts bytes read so far against the length taken at the start of
                // writeTo.
                uploaded += read;
                // update progress on UI thread
                handler.post(new ProgressRunnable(uploaded, fileLength));

                sink.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even if reading or a sink write throws.
            in.close();
        }
    }

    private class ProgressRunnable implements Runnable {
        private long offset;
        private long total;
        public ProgressRunnable(long offset, long total) {
            this.offset = offset;
            this.total = total;
        }

        @Override
        public void run() {
            // Integer division truncates, so 4096 of 10000 bytes gives 40. An empty file posts no
            // runnable, so total is never 0 here.
            listener.onProgress((int)(offset * 100 / total));
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
