/*
 * Receives the chosen value as a string; the case screen gets dates this way.
 */
package com.selvovan.casebook.listener;

public interface PickerViewCallBack {
    void onOptionsSelect(String date);
}
