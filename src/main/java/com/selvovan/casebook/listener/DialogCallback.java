/*
 * No-argument success callback; the case screen runs deletion through it once confirmed.
 */
package com.selvovan.casebook.listener;

public interface DialogCallback {
    void onSuccess();
}
