package com.obvinor.tv.util;

import android.content.Context;

import unnamed.fs;
import unnamed.ft;
import unnamed.gg;
import unnamed.hw;
import unnamed.hz;
import unnamed.ld;

/**
 * Sets the decoded bitmap format and the disk cache for the image loader; registerComponents adds
 * nothing.
 */
public class GlideConfiguration implements ld {
    @Override
    public void applyOptions(Context context, ft builder) {
        builder.a(gg.PREFER_RGB_565);

        // The disk cache size comes from the calculator for this context and is passed on
        // unchanged.
        hz calculator = new hz(context);
        int diskCacheSizeBytes = calculator.a();
        builder.a(new hw(context, diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(Context context, fs imageLoader) {
        // nothing to do here
    }
}
