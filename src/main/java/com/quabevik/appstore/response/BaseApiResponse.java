package com.quabevik.appstore.response;

/** The reply of every API call: {code, msg, data}; code 2000 means success. */
public class BaseApiResponse<T> {

    /**
     * code reads 0 until set, which is not the success code 2000.
     */
    private int code;
    private String msg;
    /**
     * data stays null until set. Callers test it, as both services here do, before using it.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
