package com.selvovan.casebook.http;

/**
 * The server's envelope: code 0 means success, message explains a refusal, data holds the result.
 */
public class ResponseBean {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
