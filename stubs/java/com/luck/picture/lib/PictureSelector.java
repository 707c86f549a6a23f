// Stand-in for PictureSelector 2.x (not served): asks the platform gallery or camera for one image.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The option setters only return this. forResult starts ACTION_GET_CONTENT (gallery) or
 * ACTION_IMAGE_CAPTURE (camera) for a result on the given Activity; obtainMultipleResult copies
 * the image into the cache dir and returns it as one LocalMedia.
 */
public class PictureSelector {
    private static Context sAppContext;
    // Where the camera was asked to write; null for the gallery.
    private static Uri sCameraUri;

    private final Activity activity;
    private boolean camera;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * The mime type is ignored and only images are requested, unlike the public library, whose
     * picker filters by the given type.
     */
    public PictureSelector openGallery(int mimeType) {
        camera = false;
        return this;
    }

    public PictureSelector openCamera(int mimeType) {
        camera = true;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        sCameraUri = null;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // No FileProvider here: the camera writes into a new MediaStore entry. If none can be
            // made, it returns a thumbnail bitmap instead.
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                sCameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                KLog.e("camera uri: " + e);
            }
            if (sCameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, sCameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        // The platform gallery or camera app answers here, unlike the public library, which opens
        // its own picker activity.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * If the copy fails the media still names the cache file, and reading it then fails in the
     * caller's upload.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike the public library, which reads the chosen list from the intent, this always
        // returns exactly one item, even when nothing was picked or the copy failed.
        File file = new File(sAppContext.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        Uri uri = data != null && data.getData() != null ? data.getData() : sCameraUri;
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (uri != null) {
                    InputStream in = sAppContext.getContentResolver().openInputStream(uri);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            KLog.e("picture copy: " + e);
        }
        List<LocalMedia> list = new ArrayList<>();
        list.add(new LocalMedia(file.getAbsolutePath()));
        return list;
    }

    /**
     * This and every option setter below ignore their arguments and just return this, so no count
     * limit, crop, compression or preview applies, unlike the public library, which passes them to
     * its picker screen.
     */
    public PictureSelector maxSelectNum(int num) {
        return this;
    }

    public PictureSelector minSelectNum(int num) {
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector isCamera(boolean enable) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelector enableCrop(boolean enable) {
        return this;
    }

    public PictureSelector compress(boolean enable) {
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelector glideOverride(int width, int height) {
        return this;
    }

    public PictureSelector withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelector hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelector isGif(boolean enable) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelector circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelector showCropFrame(boolean show) {
        return this;
    }

    public PictureSelector showCropGrid(boolean show) {
        return this;
    }

    public PictureSelector openClickSound(boolean enable) {
        return this;
    }

    public PictureSelector selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelector previewEggs(boolean enable) {
        return this;
    }

    public PictureSelector cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelector cropWH(int width, int height) {
        return this;
    }

    public PictureSelector rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelector scaleEnabled(boolean enable) {
        return this;
    }
}
