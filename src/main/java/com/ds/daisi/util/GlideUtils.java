/*
 * Thin wrappers over Glide that load a url into an ImageView with the given options, either as any
 * image or decoded as a GIF.
 */
package com.ds.daisi.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static RequestOptions getDefaultOption() {
        // A fresh RequestOptions with no settings, so callers can change it without affecting
        // others.
        return new RequestOptions();
    }

    public static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView, RequestOptions options) {
        // asGif must come before load so that Glide decodes the url as an animated GIF.
        Glide.with(context).asGif().load(url).apply(options).into(imageView);
    }
}
