/*
 * Glide module that sets the global decode format and disk cache before Glide is first built.
 */
package com.obvinor.tv.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel, which
        // halves bitmap memory at some cost in colour.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // Sizes the disk cache to the memory cache size that Glide computes for this device rather
        // than to a fixed figure.
        int diskCacheSizeBytes = calculator.getMemoryCacheSize();
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(Context context, Glide imageLoader) {
        // nothing to do here
    }
}
