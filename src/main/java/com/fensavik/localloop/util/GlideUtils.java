/*
 * Loads images into ImageViews with Glide, either from a URL string or from a local resource id.
 */
package com.fensavik.localloop.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideUtils {
    public static void LoadImage(Context context, String url, ImageView imageView) {
        // Glide.with binds the request to the given context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    public static void LoadImageWithLocation(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
