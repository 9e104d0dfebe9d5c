package com.obvinor.tv.networkresponse;

/**
 * Specializes AbstractDataResponse to a FriendListData payload, adding no members.
 */
public class FriendResponse extends AbstractDataResponse<FriendListData> {
}
