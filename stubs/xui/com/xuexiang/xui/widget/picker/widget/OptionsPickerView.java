package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A small stand-in for the XUI library's OptionsPickerView, written for this app: a single
 * column. It is a framework AlertDialog whose custom title is a TextView and whose view is a
 * NumberPicker over the options; the positive button "确定" reports the picked index.
 */
public class OptionsPickerView {

    private final AlertDialog mDialog;
    private final NumberPicker mNumberPicker;
    private final int mSelectOption;
    private int mCount;

    public OptionsPickerView(Context context, String title, int selectOption,
                             final OnOptionsSelectListener listener) {
        mSelectOption = selectOption;

        TextView titleView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setText(title);

        mNumberPicker = new NumberPicker(context);
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mDialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setView(mNumberPicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty picker has nothing to report.
                        if (listener != null && mCount > 0) {
                            listener.onOptionsSelect(mNumberPicker, mNumberPicker.getValue(), 0, 0);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * Fills the column with the items' text and moves to the selected option.
     */
    public void setPicker(List<?> items) {
        mCount = items == null ? 0 : items.size();
        String[] values = new String[mCount];
        for (int i = 0; i < mCount; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        // The displayed values must be cleared before the range shrinks or grows.
        mNumberPicker.setDisplayedValues(null);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(Math.max(mCount - 1, 0));
        mNumberPicker.setDisplayedValues(mCount > 0 ? values : null);
        mNumberPicker.setValue(Math.min(Math.max(mSelectOption, 0), Math.max(mCount - 1, 0)));
        mNumberPicker.setWrapSelectorWheel(false);
    }

    public void show() {
        mDialog.show();
    }
}
