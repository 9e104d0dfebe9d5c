package com.obvinor.tv.model.channel;

import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload is the channel's RecyclerDataChannel.
 */
public class ChannelDetailResponse extends AbstractDataResponse<RecyclerDataChannel> {
}
