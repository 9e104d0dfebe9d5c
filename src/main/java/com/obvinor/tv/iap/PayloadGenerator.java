/*
 * Builds a string by drawing each character independently and uniformly from 62 letters and digits
 * with one shared SecureRandom. A length of 0 gives an empty string, while a negative length makes
 * the StringBuilder constructor throw.
 */
package com.obvinor.tv.iap;

import java.security.SecureRandom;

/**
 * Makes the developer payload of a purchase: a random string of letters and digits of the given
 * length.
 */
public class PayloadGenerator {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int length;

    public PayloadGenerator(int length) {
        this.length = length;
    }

    public String generate() {
        StringBuilder payload = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) gives an index from 0 to 61, so every symbol is equally likely.
            payload.append(SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length())));
        }
        return payload.toString();
    }
}
