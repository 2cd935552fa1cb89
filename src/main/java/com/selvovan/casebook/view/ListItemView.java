/*
 * Has no behaviour of its own; both constructors pass straight to ListDefaultView, so it lays out
 * and binds exactly like its parent.
 */
package com.selvovan.casebook.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展示行: 与 ListDefaultView 同一行, 左侧标题 (app:ldv_title), 右侧内容
 */
public class ListItemView extends ListDefaultView {

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
