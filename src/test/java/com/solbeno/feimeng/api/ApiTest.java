/*
 * Exercises the shared networking pieces on their own, without any screen. The interceptor is
 * driven through a real OkHttpClient whose last interceptor records each request and answers it
 * locally. BaseSubscriber and ExceptionHandle are fed hand-built replies and exceptions.
 * RetryWithDelay is wrapped around a Flowable that fails a set number of times.
 */
package com.solbeno.feimeng.api;

import com.google.gson.JsonParseException;
import com.solbeno.feimeng.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules every request of the app rests on. */
public class ApiTest extends AppTestCase {

    /** EncryptionInterceptor: a GET keeps its query and gains params; a POST sends only params. */
    @Test
    public void interceptorFoldsParamsForGetAndPost() throws Exception {
        // The requests in the order they left EncryptionInterceptor: index 0 is the GET and index
        // 1 is the POST.
        final List<Request> sent = new ArrayList<>();
        // The recording interceptor comes after EncryptionInterceptor, so it sees the rewritten
        // request, and it returns an empty 200 so no socket is ever opened.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new EncryptionInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent.add(chain.request());
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                                .code(200).message("OK")
                                .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                    }
                }).build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/booksChapterInfo?bid=1001&cid=100101").build()).execute();
        // The POST sends platform "9" on purpose, so that the assertions below show the
        // interceptor's own value replacing the caller's.
        client.newCall(new Request.Builder().url("http://127.0.0.1/userLogin")
                .post(new FormBody.Builder().add("phone", "13800138000").add("platform", "9").build()).build()).execute();

        Request get = sent.get(0);
        assertEquals("GET", get.method());
        assertEquals("100101", get.url().queryParameter("cid"));
        // params is a JSON string in a query parameter; the original cid is still in the query
        // beside it.
        JSONObject getParams = new JSONObject(get.url().queryParameter("params"));
        assertEquals("1", getParams.getString("platform"));
        // channel is always present, as an empty string, even though the caller never gave one.
        assertEquals("", getParams.getString("channel"));

        Request post = sent.get(1);
        FormBody body = (FormBody) post.body();
        // There is exactly one form field, so phone and the caller's platform now exist only
        // inside the params JSON, where platform has become "1".
        assertEquals(1, body.size());
        assertEquals("params", body.name(0));
        JSONObject postParams = new JSONObject(body.value(0));
        assertEquals("13800138000", postParams.getString("phone"));
        assertEquals("1", postParams.getString("platform"));
    }

    /** BaseSubscriber: code 200 reaches onSuccess; any other code reaches onFail with the server's message. */
    @Test
    public void subscriberSplitsRepliesByCode() {
        final List<Object> seen = new ArrayList<>();
        BaseSubscriber<BaseModel<String>> subscriber = new BaseSubscriber<BaseModel<String>>() {
            @Override
            public void onSuccess(BaseModel<String> model) {
                seen.add(model.getData());
            }

            @Override
            public void onFail(ExceptionHandle.ResponseThrowable e) {
                seen.add(e.code + ":" + e.message);
            }
        };
        // Two models flow through the same subscriber: code 200 goes to onSuccess with its data
        // "ok", and code 400 goes to onFail carrying the server's message.
        Flowable.just(new BaseModel<>(200, "", "ok"), new BaseModel<>(400, "密码错误", "x")).subscribe(subscriber);
        // onError is called directly, after the Flowable has completed, to check how a
        // ConnectException is mapped; the result becomes the third entry of seen.
        subscriber.onError(new ConnectException());
        assertEquals("ok", seen.get(0));
        assertEquals("400:密码错误", seen.get(1));
        assertEquals(ExceptionHandle.NETWORK_ERROR + ":网络连接失败，请检查网络", seen.get(2));
    }

    /** ExceptionHandle: HTTP, parse, timeout errors and a caller's RuntimeException carrying the server message. */
    @Test
    public void exceptionsMapToMessages() {
        retrofit2.Response<Object> notFound = retrofit2.Response.error(404,
                ResponseBody.create(MediaType.parse("text/plain"), ""));
        // An HttpException keeps its HTTP status as the code, and the message embeds it: 404 gives
        // "服务器错误(404)，请稍后重试".
        ExceptionHandle.ResponseThrowable http = ExceptionHandle.handleException(new HttpException(notFound));
        assertEquals(404, http.code);
        assertEquals("服务器错误(404)，请稍后重试", http.message);
        assertEquals(ExceptionHandle.PARSE_ERROR, ExceptionHandle.handleException(new JsonParseException("x")).code);
        assertEquals(ExceptionHandle.TIMEOUT_ERROR, ExceptionHandle.handleException(new SocketTimeoutException()).code);
        // A plain RuntimeException passes its own message through unchanged, which is how server
        // error texts reach toasts.
        assertEquals("书籍不存在", ExceptionHandle.handleException(new RuntimeException("书籍不存在")).message);
        // An IOException that is not a timeout or connect failure falls into the generic "未知错误".
        assertEquals("未知错误", ExceptionHandle.handleException(new IOException()).message);
    }

    /** RetryWithDelay: a count stops retrying after that many; a negative count keeps going. */
    @Test
    public void retryStopsAtItsCountUnlessNegative() {
        final AtomicInteger calls = new AtomicInteger();
        // The first two calls throw and the third returns "up", so the retry count decides the
        // outcome.
        Flowable<String> failsTwice = Flowable.fromCallable(new java.util.concurrent.Callable<String>() {
            @Override
            public String call() throws Exception {
                if (calls.incrementAndGet() <= 2) {
                    throw new IOException("down");
                }
                return "up";
            }
        });
        final Throwable[] error = {null};
        // With a count of 1, call 1 fails, one retry makes call 2, and that failure is delivered
        // as the error, so calls ends at 2.
        failsTwice.retryWhen(new RetryWithDelay(1, 1)).blockingSubscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                error[0] = t;
            }
        });
        assertTrue(error[0] instanceof IOException);
        assertEquals(2, calls.get());

        calls.set(0);
        // A negative count sets no limit, so calls 1 and 2 fail and are retried and call 3
        // succeeds, giving exactly 3 calls.
        assertEquals("up", failsTwice.retryWhen(new RetryWithDelay(-2, 1)).blockingFirst());
        assertEquals(3, calls.get());
    }
}
