package com.obvinor.tv.model.video;

import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload is the video's RecyclerDataVideo.
 */
public class VideoDetailResponse extends AbstractDataResponse<RecyclerDataVideo> {
}
