package com.obvinor.tv.networkresponse.money;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.util.List;

/**
 * Response envelope whose payload is the JSON array of coin packages (Iap).
 */
public class MoneyResponse extends AbstractDataResponse<List<Iap>> {
}
