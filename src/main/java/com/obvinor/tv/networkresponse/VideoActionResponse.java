package com.obvinor.tv.networkresponse;

import com.obvinor.tv.model.VideoActionData;

/**
 * Specializes AbstractDataResponse to a VideoActionData payload, declaring nothing else.
 */
public class VideoActionResponse extends AbstractDataResponse<VideoActionData>{
}
