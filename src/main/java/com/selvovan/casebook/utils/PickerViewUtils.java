/*
 * Wraps the XUI picker widgets so the user can choose a date, a birth date with a live age
 * readout, or a single height or weight value. Each choice is handed back as a string through
 * PickerViewCallBack.onOptionsSelect, with dates always in yyyy-MM-dd form. The two date pickers
 * share one static picker, so opening either one dismisses the picker left from the last call.
 */
package com.selvovan.casebook.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selvovan.casebook.R;
import com.selvovan.casebook.listener.PickerViewCallBack;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PickerViewUtils {
    private static TimePickerView mDatePicker;

    //显示日期选择
    public static  void showDatePicker(Context context, final  String title,String dateStr, final PickerViewCallBack callBack){
        if(mDatePicker != null){
            mDatePicker.dismiss();
        }
        // The title is drawn gray when it is exactly "日期选择" and in the primary color otherwise.
        // The starting date comes from TimeUtils.getDate(dateStr).
        mDatePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                callBack.onOptionsSelect(time);
            }
        }).setTitleText(title).setTitleColor(title.equals("日期选择") ? context.getResources().getColor(R.color.colorgray6): context.getResources().getColor(R.color.colorPrimary)).setDate(TimeUtils.getDate(dateStr)).build();
        mDatePicker.show();
    }


    //显示日期选择
    public static  void showDateAge(Context context, final  String title, String dateStr, final PickerViewCallBack callBack){
        if(mDatePicker != null){
            mDatePicker.dismiss();
        }

        // TextUtils.isDigitsOnly is true for an empty string as well as for strings like
        // "19800101", so both fall back to 1980-01-01 as the starting date. A dashed date such as
        // "1990-05-20" is kept.
        if(TextUtils.isDigitsOnly(dateStr)){
            dateStr ="1980-01-01";
        }

        mDatePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                    String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                callBack.onOptionsSelect(time);
            }
        }).setTitleText(title).setTitleColor( context.getResources().getColor(R.color.colorPrimary)).setDate(TimeUtils.getDate(dateStr))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        // Rewrites the title to the age that TimeUtils.getAgeByBirth gives for the
                        // date under the wheels, followed by 岁. mDatePicker is already assigned
                        // here, because this fires only after build() has returned and the picker
                        // is shown.
                        mDatePicker.setTitleText(TimeUtils.getAgeByBirth(time) + "岁");
                    }
                }).build();
        mDatePicker.show();
    }


    //显示单列选择框
    public static void getSinglePicker(Context context,int pos,PickerViewCallBack callBack){
        List<String> pickerOption = new ArrayList<>();
        String title = "";
        int position=0;
        // pos 1 gives height in cm starting at 170, and pos 2 gives weight in kg starting at 70,
        // both over "0" to "299". Any other pos leaves an empty list, an empty title and index 0.
        if(pos==1){
            position=170;
            title="身高(cm)";
            for (int i = 0; i < 300 ; i++) {
                pickerOption.add(i+"");
            }
        }else if(pos==2){
            position=70;
            title="体重(kg)";
            for (int i = 0; i < 300; i++) {
                pickerOption.add(i+"");
            }
        }

        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public boolean onOptionsSelect(View v, int options1, int options2, int options3) {
                // Item i holds the text of i, so the selected index equals the value:
                // setSelectOptions(170) opens on "170", and picking index 65 returns "65".
                callBack.onOptionsSelect(pickerOption.get(options1));
                return false;
            }
        }).setTitleText(title)
                .setSelectOptions(position)
                .build();
        pickerView.setPicker(pickerOption);
        pickerView.show();
    }
}
