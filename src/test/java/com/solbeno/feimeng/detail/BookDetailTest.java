package com.solbeno.feimeng.detail;

import android.view.View;
import android.view.ViewGroup;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.api.ApiService;
import com.solbeno.feimeng.api.RetrofitManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookDetailTest extends AppTestCase {

    /**
     * Records the app's API calls (name and arguments) and can send them to another server (a
     * closed port stands for a lost network); the app's own service is put back by restore().
     */
    public static class ApiWatch implements InvocationHandler {
        public final List<String> calls = new CopyOnWriteArrayList<>();
        private final Field field;
        private final ApiService real;
        private volatile ApiService target;

        public ApiWatch() throws Exception {
            field = RetrofitManager.class.getDeclaredField("apiService");
            field.setAccessible(true);
            real = (ApiService) field.get(RetrofitManager.getSingleton());
            target = real;
            field.set(RetrofitManager.getSingleton(), Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                    new Class[]{ApiService.class}, this));
        }

        /** Sends later calls to baseUrl; null: back to the stand-in server. */
        public void use(String baseUrl) {
            target = baseUrl == null ? real : new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }

        public void down() {
            use("http://127.0.0.1:1/");
        }

        public void restore() throws Exception {
            field.set(RetrofitManager.getSingleton(), real);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /** The first view of class cls in a depth-first walk from root. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
