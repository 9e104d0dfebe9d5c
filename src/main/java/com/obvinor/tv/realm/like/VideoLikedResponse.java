/*
 * Network response whose data payload is parsed as VideoLikedData.
 */
package com.obvinor.tv.realm.like;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

public class VideoLikedResponse extends AbstractDataResponse<VideoLikedData> {
}
