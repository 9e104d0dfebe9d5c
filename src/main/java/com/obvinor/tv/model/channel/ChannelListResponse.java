/*
 * Gives the generic AbstractDataResponse a concrete DataChannel payload type.
 */
package com.obvinor.tv.model.channel;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

public class ChannelListResponse extends AbstractDataResponse<DataChannel>
{
}
