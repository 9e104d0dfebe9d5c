package com.obvinor.tv.model.video.v2;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload is ListVideoDetail.
 */
public class VideoData extends AbstractDataResponse<ListVideoDetail> {
}
