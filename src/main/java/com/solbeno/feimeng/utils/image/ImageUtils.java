/*
 * A lazily created singleton that holds one GlideImage and forwards each display call to it
 * unchanged.
 */
package com.solbeno.feimeng.utils.image;

import android.widget.ImageView;

/**
 * Image facade: every call goes to the loader set once at start (App sets GlideImage).
 */
public class ImageUtils {
    private static volatile ImageUtils sInstance;
    /**
     * Null until setImage runs, so any display call before that throws a NullPointerException. A
     * later setImage replaces the loader for all callers.
     */
    private GlideImage mImage;

    public static ImageUtils getInstance() {
        if (sInstance == null)
            synchronized (ImageUtils.class) {
                if (sInstance == null)
                    sInstance = new ImageUtils();
            }
        return sInstance;
    }

    private ImageUtils() {
    }

    public void setImage(GlideImage image) {
        mImage = image;
    }

    public void displayImage(ImageView imageView, String url) {
        mImage.displayImage(imageView, url);
    }

    public void displayImage(ImageView imageView, int resId) {
        mImage.displayImage(imageView, resId);
    }

    /**
     * The radius stays in pt here; GlideImage does the conversion.
     */
    public void displayRoundCorners(ImageView imageView, String url, int radius) {
        mImage.displayRoundCorners(imageView, url, radius);
    }
}
