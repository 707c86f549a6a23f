/*
 * Loads a URL into the given view through Glide, with the request tied to the context passed in.
 */
package com.solbeno.feimeng.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void displayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
