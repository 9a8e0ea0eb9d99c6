/*
 * One Glide call that loads a remote image with a placeholder and a crossfade.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixteza.R;

/**
 * Loads an image URL into an ImageView with Glide, showing ic_image_loading until it arrives.
 */
public class CloudinaryImageSetUtils {

    public static void LoadImage(Activity activity, String url, ImageView imageView) {
        // Glide.with(activity) ties the load to that activity's lifecycle.
        Glide.with(activity).load(url).placeholder(R.drawable.ic_image_loading).crossFade().into(imageView);
    }
}
