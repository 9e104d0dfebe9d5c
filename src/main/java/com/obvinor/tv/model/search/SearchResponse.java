package com.obvinor.tv.model.search;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.util.List;

/**
 * Response envelope whose payload is a JSON array of SearchDatum.
 */
public class SearchResponse extends AbstractDataResponse<List<SearchDatum>> {
}
