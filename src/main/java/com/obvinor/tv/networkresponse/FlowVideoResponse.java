package com.obvinor.tv.networkresponse;

import com.obvinor.tv.model.video.FlowData;

/**
 * Specializes AbstractDataResponse to a FlowData payload, declaring nothing else.
 */
public class FlowVideoResponse extends AbstractDataResponse<FlowData>{
}
