// Stand-in for PictureSelector 2.x (not served): a picked image as a readable file path.
package com.luck.picture.lib.entity;

/**
 * Nothing is compressed or cropped here, so only getPath carries the file.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
