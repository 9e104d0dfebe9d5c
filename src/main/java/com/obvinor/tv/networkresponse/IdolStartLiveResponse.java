package com.obvinor.tv.networkresponse;

import com.obvinor.tv.model.idol.IdolStartLive;

/**
 * Response envelope whose payload is IdolStartLive (stream id, token and push url).
 */
public class IdolStartLiveResponse extends AbstractDataResponse<IdolStartLive> {
}
