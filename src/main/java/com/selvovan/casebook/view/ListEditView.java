/*
 * Builds the row in code: a horizontal layout with the title on the left and an EditText filling
 * the rest. When inflated from XML, the title and hint come from the layout's attributes.
 * Afterwards, setTitle, setEdittext, getEdittext and getInputText read and write the two children
 * directly.
 */
package com.selvovan.casebook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovan.casebook.R;

/**
 * 输入行: 左侧标题, 右侧输入框 (app:lev_title, app:lev_hint)
 */
public class ListEditView extends LinearLayout {
    private TextView itemTitle;
    private EditText itemEdit;

    public ListEditView(Context context) {
        this(context, null);
    }

    public ListEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(15);
        // Adds 15dp side padding and no vertical padding; every row is at least 50dp tall.
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(50));

        itemTitle = new TextView(context);
        itemTitle.setTextColor(Color.parseColor("#333333"));
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // A title shorter than 80dp still takes 80dp, so the inputs of such rows start at the same
        // x.
        itemTitle.setMinWidth(dp(80));
        addView(itemTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        itemEdit = new EditText(context);
        // With no background, the EditText's default underline is gone.
        itemEdit.setBackground(null);
        itemEdit.setTextColor(Color.parseColor("#666666"));
        itemEdit.setHintTextColor(Color.parseColor("#999999"));
        itemEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        itemEdit.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 makes the input take all the space left after the title.
        addView(itemEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // With attrs null, as from the one-argument constructor, both reads give null and the
        // title and hint stay empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListEditView);
        itemTitle.setText(typedArray.getString(R.styleable.ListEditView_lev_title));
        itemEdit.setHint(typedArray.getString(R.styleable.ListEditView_lev_hint));
        // recycle returns the TypedArray, so it must not be read after this.
        typedArray.recycle();
    }

    public void setTitle(String value) {
        itemTitle.setText(value);
    }

    public EditText getEdittext() {
        return itemEdit;
    }

    /**
     * 去掉首尾空格的输入内容
     */
    public String getInputText() {
        return itemEdit.getText().toString().trim();
    }

    public void setEdittext(String value) {
        itemEdit.setText(value);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: e.g. 15dp at density 2.625 is 39.375, plus 0.5 gives 39.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
