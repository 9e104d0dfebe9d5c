/*
 * decode is an identity pass-through: it returns the same array it was given, not a copy.
 */
package com.obvinor.tv.util;

/**
 * Turns the payload bytes of one chat socket frame back into the bytes of its JSON text.
 * PrefixedMessageEncoder writes the text's UTF-8 bytes as they are, so decoding hands them back
 * unchanged.
 */
public class DataCodec {

    public static byte[] decode(byte[] data) {
        return data;
    }
}
