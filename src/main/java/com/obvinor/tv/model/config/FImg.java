package com.obvinor.tv.model.config;

/**
 * An entry of the config's "f_img" list. No present code reads its members, so Gson keeps none
 * of its keys.
 */
public class FImg {
}
