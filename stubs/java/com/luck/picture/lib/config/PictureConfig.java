// Stand-in for PictureSelector 2.x (not served): selection mode constant.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
