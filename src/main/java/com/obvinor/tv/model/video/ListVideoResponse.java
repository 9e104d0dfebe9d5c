/*
 * Specializes AbstractDataResponse to a DataVideo payload, adding no members.
 */
package com.obvinor.tv.model.video;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

public class ListVideoResponse extends AbstractDataResponse<DataVideo> {
}
