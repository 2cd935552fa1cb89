/*
 * Declares a single no-argument callback that reports a success.
 */
package com.selvovan.casebook.listener;

public interface AddCaseCallback {
    void onSuccess();
}
