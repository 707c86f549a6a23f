package com.solbeno.feimeng.api;

/**
 * Reply envelope of every API call: {"code":200,"message":"…","data":…}. Any code other than 200
 * is a failure whose message comes from the server.
 */
public class BaseModel<T> {

    private int code;
    private String message;
    private T data;

    public BaseModel() {
    }

    public BaseModel(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseModel{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
