package com.obvinor.tv.model.gift;

import com.obvinor.tv.model.RecyclerDataGift;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.util.List;

/**
 * Response envelope whose payload is a JSON array of gifts.
 */
public class GiftItemListResponse extends AbstractDataResponse<List<RecyclerDataGift>> {
}
