/*
 * Static helpers that bind an image URL to an ImageView through Glide. The shorter overloads
 * delegate to the three-argument or five-argument form. Those two differ only in disk caching and
 * share the fade-in, centre-crop and loading placeholder setup.
 */
package com.obvinor.tv.util;

import com.obvinor.tv.R;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

public class ImageLoader {
    public ImageLoader() {
        //do nothing
    }

    public static void loadImage(String url, ImageView imageView) {
        // Passes placeholder_thumb for every image slot, so a null url shows that drawable, and
        // other urls are cached on disk with DiskCacheStrategy.ALL.
        loadImage(url, imageView, R.drawable.placeholder_thumb, R.drawable.placeholder_thumb, R.drawable.placeholder_thumb);
    }

    public static void loadImage(String url, ImageView imageView, boolean lowQuality) {
        // Routes to the three-argument form, so this path never writes to the disk cache and shows
        // placeholder_thumb for a null url.
        loadImage(url, imageView, R.drawable.placeholder_thumb);
    }

    /**
     * Does nothing when the view is null. A null url shows defaultImage directly, with no request.
     * This overload passes DiskCacheStrategy.NONE.
     */
    public static void loadImage(String url, ImageView imageView, int defaultImage) {
        if (imageView != null) {
            if (url == null) {
                imageView.setImageResource(defaultImage);
            } else {
                // skipMemoryCache(true) means each bind decodes the image again, from disk or from
                // the network. The StringSignature mixes the url into the cache key. placeholder
                // and error use the same img_loading drawable, so a failed load looks like one
                // still in progress.
                Glide.with(imageView.getContext()).load(url)
                        .animate(R.anim.fade_in)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .crossFade()
                        .skipMemoryCache(true)
                        .signature(new StringSignature(url))
                        .placeholder(R.drawable.img_loading)
                        .error(R.drawable.img_loading)
                        .into(imageView);
            }
        }
    }

    /**
     * Same chain as the three-argument overload, except it passes DiskCacheStrategy.ALL. Only defaultImage is
     * used here, and only when url is null.
     */
    public static void loadImage(String url, ImageView imageView,
                                 int dummyImage, int defaultImage, int brokenImage) {
        if (imageView != null) {
            if (url == null) {
                imageView.setImageResource(defaultImage);
            } else {
                // With ALL, both the downloaded source and the cropped result are kept on disk, so
                // a later load of the same url can skip the network.
                Glide.with(imageView.getContext()).load(url)
                        .animate(R.anim.fade_in)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .crossFade()
                        .skipMemoryCache(true)
                        .signature(new StringSignature(url))
                        .placeholder(R.drawable.img_loading)
                        .error(R.drawable.img_loading)
                        .into(imageView);
            }
        }
    }
}
