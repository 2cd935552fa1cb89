package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.TextView;

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A small stand-in for the XUI library's TimePickerView, written for this app. It is a framework
 * AlertDialog whose custom title is a TextView and whose view is a DatePicker; the positive button
 * "确定" reports the picked date.
 */
public class TimePickerView {

    private final AlertDialog mDialog;
    private final TextView mTitleView;
    private final DatePicker mDatePicker;
    private final Calendar mCalendar;

    public TimePickerView(Context context, String title, int titleColor, Calendar date,
                          final OnTimeSelectListener listener,
                          final OnTimeSelectChangeListener changeListener) {
        mCalendar = Calendar.getInstance();
        if (date != null) {
            mCalendar.setTimeInMillis(date.getTimeInMillis());
        }

        mTitleView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(padding, padding, padding, padding);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(18);
        mTitleView.setText(title);
        if (titleColor != 0) {
            mTitleView.setTextColor(titleColor);
        }

        // A framework DatePicker gives only year, month and day, unlike the XUI library's wheel
        // picker, whose type setting can also show hour, minute and second columns.
        mDatePicker = new DatePicker(context);
        mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (changeListener != null) {
                            changeListener.onTimeSelectChanged(getPickedDate());
                        }
                    }
                });

        mDialog = new AlertDialog.Builder(context)
                .setCustomTitle(mTitleView)
                .setView(mDatePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTimeSelected(getPickedDate(), mDatePicker);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * The date in the picker, keeping the time of day of the starting date.
     */
    private Date getPickedDate() {
        Calendar calendar = (Calendar) mCalendar.clone();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        return calendar.getTime();
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
