/*
 * Network response whose data payload is parsed as ChannelFollowData.
 */
package com.obvinor.tv.realm.follow;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

public class ChannelFollowResponse extends AbstractDataResponse<ChannelFollowData> {

}
