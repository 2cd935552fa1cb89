/*
 * Callback for Http.enqueue: success with parsed data, or an error code and message.
 */
package com.selvovan.casebook.http;

/**
 * 网络请求完成回调
 */

public interface ResponseCallback {
    void onSuccess(Object data);
    void onError(int code,String message);
}
