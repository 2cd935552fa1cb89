package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

/**
 * A small stand-in for the XUI library's OnOptionsSelectListener, written for this app: the
 * option confirmed in an OptionsPickerView. Only options1 is used; the others are 0.
 */
public interface OnOptionsSelectListener {
    boolean onOptionsSelect(View view, int options1, int options2, int options3);
}
