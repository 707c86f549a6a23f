/*
 * Creates, on first use, one Retrofit service for the app API and one for the WeChat OAuth API,
 * and hands both out for the life of the process. Each has its own base URL and OkHttp client.
 * Both parse replies with Gson and return RxJava 2 types such as Flowable.
 */
package com.solbeno.feimeng.api;

import com.solbeno.feimeng.constants.UrlConstants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the two Retrofit services. The app API goes through EncryptionInterceptor; the WeChat
 * OAuth API does not, since WeChat reads plain query parameters.
 */
public class RetrofitManager {

    /**
     * volatile keeps a second thread from seeing this reference before the constructor has
     * finished.
     */
    private static volatile RetrofitManager singleton;

    private final ApiService apiService;
    private final ApiWxService apiWxService;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new EncryptionInterceptor())
                .build();
        apiService = build(UrlConstants.getBaseUrl(), client).create(ApiService.class);
        apiWxService = build(UrlConstants.getWxBaseUrl(), new OkHttpClient()).create(ApiWxService.class);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so both UrlConstants values
     * must end in one.
     */
    private static Retrofit build(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getSingleton() {
        if (singleton == null) {
            synchronized (RetrofitManager.class) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one instance.
                if (singleton == null) {
                    singleton = new RetrofitManager();
                }
            }
        }
        return singleton;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public ApiWxService getApiWxService() {
        return apiWxService;
    }
}
