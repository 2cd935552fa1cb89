/*
 * Two-method result callback, one for the granted outcome, one for denied.
 */
package com.selvovan.casebook.listener;

public interface RequestPermissionCallBack {
    void granted();

    void denied();
}
