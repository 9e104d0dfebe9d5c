package com.obvinor.tv.util;

import android.widget.ImageView;

import unnamed.fs;
import unnamed.gx;
import unnamed.ml;

public class ImageLoader {
    public ImageLoader() {
        //do nothing
    }

    /**
     * Uses the same resource id for placeholder, default and error images.
     */
    public static void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, 2130838093, 2130838093, 2130838093);
    }

    public static void loadImage(String url, ImageView imageView, boolean lowQuality) {
        loadImage(url, imageView, 2130838093);
    }

    /**
     * Does nothing when the view is null. A null url shows defaultImage directly, with no request.
     * This overload passes gx.NONE.
     */
    public static void loadImage(String url, ImageView imageView, int defaultImage) {
        if (imageView != null) {
            if (url == null) {
                imageView.setImageResource(defaultImage);
            } else {
                fs.b(imageView.getContext()).a(url)
                        .a(2130968593)
                        .a(gx.NONE)
                        .b()
                        .a()
                        .a(true)
                        .a(new ml(url))
                        .b(2130838195)
                        .c(2130838195)
                        .a(imageView);
            }
        }
    }

    /**
     * Same chain as the three-argument overload, except it passes gx.ALL. Only defaultImage is
     * used here, and only when url is null.
     */
    public static void loadImage(String url, ImageView imageView,
                                 int dummyImage, int defaultImage, int brokenImage) {
        if (imageView != null) {
            if (url == null) {
                imageView.setImageResource(defaultImage);
            } else {
                fs.b(imageView.getContext()).a(url)
                        .a(2130968593)
                        .a(gx.ALL)
                        .b()
                        .a()
                        .a(true)
                        .a(new ml(url))
                        .b(2130838195)
                        .c(2130838195)
                        .a(imageView);
            }
        }
    }
}
