package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

/**
 * A small stand-in for the XUI library's OnTimeSelectListener, written for this app: the date
 * confirmed in a TimePickerView.
 */
public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}
