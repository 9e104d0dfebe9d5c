package com.obvinor.tv.model.user;

import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Reply to the talent-join check; only code and msg are read.
 */
public class CheckUserJoinResponse extends AbstractDataResponse<Object> {
}
