package com.solbeno.feimeng.api;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns any error of a request into a message the user can read, plus a code: the HTTP status for
 * HTTP errors, otherwise one of the codes below.
 */
public class ExceptionHandle {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public static ResponseThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ResponseThrowable("服务器错误(" + code + ")，请稍后重试", code);
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException) {
            return new ResponseThrowable("数据解析错误", PARSE_ERROR);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable("网络连接失败，请检查网络", NETWORK_ERROR);
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable("网络连接超时，请稍后重试", TIMEOUT_ERROR);
        } else if (e instanceof RuntimeException && e.getMessage() != null) {
            // Thrown by callers on a reply whose code is not 200: the message is the server's.
            return new ResponseThrowable(e.getMessage(), UNKNOWN);
        }
        return new ResponseThrowable("未知错误", UNKNOWN);
    }

    public static class ResponseThrowable extends Exception {
        public String message;
        public int code;

        public ResponseThrowable(String message, int code) {
            super(message);
            this.message = message;
            this.code = code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
