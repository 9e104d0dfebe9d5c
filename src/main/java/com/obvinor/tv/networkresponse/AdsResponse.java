package com.obvinor.tv.networkresponse;

/**
 * Specializes AbstractDataResponse to an AdsData payload, adding no members.
 */
public class AdsResponse extends AbstractDataResponse<AdsData> {
}
