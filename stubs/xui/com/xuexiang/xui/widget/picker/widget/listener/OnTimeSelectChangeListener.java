package com.xuexiang.xui.widget.picker.widget.listener;

import java.util.Date;

/**
 * A small stand-in for the XUI library's OnTimeSelectChangeListener, written for this app: the
 * date under the cursor while a TimePickerView is scrolled.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
