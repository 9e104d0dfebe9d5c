// Stand-in for the KSY streamer's image filter base (see kit/KSYStreamer.java): only the error
// listener type that ImgTexFilterMgt takes.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgTexFilterBase {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }
}
