package com.obvinor.tv.networkresponse;

import com.obvinor.tv.model.config.ConfigData;

/**
 * Response envelope whose payload is ConfigData.
 */
public class ConfigResponse extends AbstractDataResponse<ConfigData> {
}
