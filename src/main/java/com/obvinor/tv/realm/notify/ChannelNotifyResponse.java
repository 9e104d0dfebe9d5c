/*
 * Network response whose data payload is parsed as ChannelNotifyData.
 */
package com.obvinor.tv.realm.notify;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

public class ChannelNotifyResponse extends AbstractDataResponse<ChannelNotifyData> {

}
