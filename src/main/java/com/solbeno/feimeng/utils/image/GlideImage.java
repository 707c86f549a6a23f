/*
 * A lazily created singleton. Each method starts a Glide request from the target view's own
 * context, loads a URL or a drawable resource id, optionally applies a transformation, and puts
 * the result into that view.
 */
package com.solbeno.feimeng.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solbeno.feimeng.utils.AdaptScreenUtils;

/**
 * Image loading through Glide; the loader ImageUtils delegates to.
 */
public class GlideImage {
    private static volatile GlideImage sInstance;

    public static GlideImage getInstance() {
        if (sInstance == null)
            synchronized (GlideImage.class) {
                if (sInstance == null)
                    sInstance = new GlideImage();
            }
        return sInstance;
    }

    private GlideImage() {
    }

    public void displayImage(ImageView imageView, String url) {
        // Glide ties the request's lifecycle to the context it is given, here the view's.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void displayImage(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * Cropped to a circle.
     */
    public void displayRound(ImageView imageView, String url) {
        // The circle is cut from a centre crop of the image.
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public void displayRound(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Centre-cropped with rounded corners; the radius is in pt, like the layouts.
     */
    @SuppressWarnings("unchecked")
    public void displayRoundCorners(ImageView imageView, String url, int radius) {
        // Centre crop runs first and rounding second, so the corners are cut on the cropped image
        // that fills the view.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(AdaptScreenUtils.pt2Px(radius)));
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
