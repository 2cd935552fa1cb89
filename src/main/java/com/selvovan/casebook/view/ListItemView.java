package com.selvovan.casebook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovan.casebook.R;

/**
 * 展示行: 左侧标题 (app:liv_title), 右侧内容
 */
public class ListItemView extends LinearLayout {
    private TextView itemTitle;
    private TextView itemContent;

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(50));

        itemTitle = new TextView(context);
        itemTitle.setTextColor(Color.parseColor("#333333"));
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(itemTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        itemContent = new TextView(context);
        itemContent.setTextColor(Color.parseColor("#666666"));
        itemContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        itemContent.setGravity(Gravity.RIGHT);
        addView(itemContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemView);
        itemTitle.setText(typedArray.getString(R.styleable.ListItemView_liv_title));
        typedArray.recycle();
    }

    public void setContentText(String value) {
        itemContent.setText(value);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
