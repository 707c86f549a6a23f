// Stand-in for okhttputils (not served): GET downloads over OkHttp 3, answered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    /**
     * One fixed OkHttpClient serves every request, whereas okhttputils lets the app supply its own
     * through OkHttpUtils.initClient, which this stub does not offer.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private final Request.Builder builder = new Request.Builder();

        public GetBuilder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public GetBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(builder.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Progress, then the file or the error, all reach the callback on the main thread.
         * Progress 1 is reported only after the file is complete and closed.
         */
        public void execute(final FileCallBack callback) {
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // The id handed to the callback is always 0 here, whereas okhttputils
                            // passes the id set on the request builder.
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final File file = callback.saveFile(response.body(), MAIN);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file, 0);
                            }
                        });
                    } catch (final IOException e) {
                        onFailure(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
