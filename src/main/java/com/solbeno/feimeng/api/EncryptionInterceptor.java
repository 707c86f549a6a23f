/*
 * OkHttp interceptor that rewrites each outgoing request so that its form fields, plus fixed
 * platform and channel entries, travel as one JSON string named params. A GET keeps its URL and
 * gains params as one more query parameter; any other request becomes a POST whose form body holds
 * only params. A static helper joins a map into a key-sorted key=value string.
 */
package com.solbeno.feimeng.api;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class EncryptionInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();


        RequestBody body = request.body();

        // 表单参数合并为一个 JSON 串，通过 params 字段发送
        Map<String, Object> map = new HashMap<>();
        // Only a FormBody is read. A GET has no body, so its map starts empty, and query
        // parameters already in its URL stay as they are.
        if (body instanceof FormBody) {
            for (int i = 0; i < ((FormBody) body).size(); i++) {
                map.put(((FormBody) body).name(i), ((FormBody) body).value(i));
            }
        }
        // These puts run after the loop, so they replace any form field of the same name.
        map.put("platform", "1");
        map.put("channel", "");


        // HashMap keeps no key order, so the order of fields inside the JSON string can vary.
        String params = new JSONObject(map).toString();

        Request.Builder builder = request.newBuilder();
        Request req;
        // GET stays GET, with "params" added as one more query parameter. Every other method is
        // rebuilt as a POST carrying only the "params" field.
        if ("GET".equals(request.method())) {
            req = builder.get()
                    .url(request.url().newBuilder().addQueryParameter("params", params).build()).build();
        } else {
            body = new FormBody
                    .Builder()
                    .add("params", params)
                    .build();
            req = builder.addHeader("Accept", "application/json;charset:utf-8")
                    .addHeader("Content-Type", "application/json;charset:utf-8")
                    .post(body).build();
        }
        return chain.proceed(req);
    }

    /**
     * Sorts the keys in natural String order and joins them as key=value pairs with &, so {b=2,
     * a=1} gives a=1&b=2. Values are not URL-encoded, and a null value is written as null.
     */
    public static String getParamsOrderByKey(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();

        List<String> keys = new ArrayList<String>(map.size());
        keys.addAll(map.keySet());
        Collections.sort(keys);

        for (String key : keys) {
            if (sb.toString().equals("")) {
                sb.append(key).append("=").append(map.get(key));
            } else {
                sb.append("&");
                sb.append(key).append("=").append(map.get(key));
            }
        }
        return sb.toString();
    }

}
