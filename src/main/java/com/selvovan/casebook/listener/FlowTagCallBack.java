/*
 * Callback that receives a raw touch event together with the touched item's index.
 */
package com.selvovan.casebook.listener;

import android.view.MotionEvent;

public interface FlowTagCallBack {
    void onTouchEvent(MotionEvent event, int position);
}
