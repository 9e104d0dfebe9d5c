// Stand-in for the KSY streamer's GL renderer (see kit/KSYStreamer.java): only passed back to
// ImgTexFilterMgt.setFilter, so it has no members.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
