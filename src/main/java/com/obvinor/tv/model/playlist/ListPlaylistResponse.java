package com.obvinor.tv.model.playlist;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload is DataPlaylist.
 */
public class ListPlaylistResponse extends AbstractDataResponse<DataPlaylist> {
}
