package com.obvinor.tv.realm.playlist;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload is DataList (the user's playlists).
 */
public class AllPlaylistResponse extends AbstractDataResponse<DataList> {
}
