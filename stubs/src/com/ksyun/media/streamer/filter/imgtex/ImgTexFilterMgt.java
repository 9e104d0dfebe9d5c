// Stand-in for the KSY streamer's filter manager (see kit/KSYStreamer.java). With no GPU
// pipeline there is nothing to filter: every filter is accepted and no error is ever reported.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {
    public void setOnErrorListener(ImgTexFilterBase.OnErrorListener listener) {
    }

    public void setFilter(GLRender glRender, int type) {
    }
}
