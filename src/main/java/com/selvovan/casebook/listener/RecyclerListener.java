/*
 * Item-click callback that reports the clicked view and its list position.
 */
package com.selvovan.casebook.listener;

import android.view.View;

/**
 * 回调
 */
public interface RecyclerListener {
    void recycrleListener(View view, int pos);
}
