package com.obvinor.tv.model.personal;

import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload is the signed-in user's profile.
 */
public class AboutPersonalResponse extends AbstractDataResponse<RecyclerDataHeaderPersonal> {
}
