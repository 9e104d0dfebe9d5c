package com.obvinor.tv.model.user;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload lists the top viewers of a live video.
 */
public class TopUserViewResponse extends AbstractDataResponse<Data> {
}
