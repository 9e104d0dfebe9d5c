package com.obvinor.tv.networkresponse;

import com.obvinor.tv.model.User;

/**
 * Specializes AbstractDataResponse to a User payload, declaring nothing else.
 */
public class LoginResponse extends AbstractDataResponse<User> {
}
