package com.obvinor.tv.model.config;

/**
 * A login slide of FInfo's "ls" list. No present code reads its members, so Gson keeps none of
 * its keys.
 */
public class LoginSlideInfo {
}
