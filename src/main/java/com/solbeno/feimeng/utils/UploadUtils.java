package com.solbeno.feimeng.utils;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * File upload as multipart/form-data with one part named "file".
 */
public class UploadUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Builds the call only; the caller enqueues it and reads the reply {code, data=url}.
     */
    public static Call post(String url, File file) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        return CLIENT.newCall(request);
    }
}
