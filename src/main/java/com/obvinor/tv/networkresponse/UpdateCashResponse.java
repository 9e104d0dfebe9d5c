package com.obvinor.tv.networkresponse;

import com.obvinor.tv.model.Cash;

/**
 * Specializes AbstractDataResponse to a Cash payload, adding no members.
 */
public class UpdateCashResponse extends AbstractDataResponse<Cash> {
}
