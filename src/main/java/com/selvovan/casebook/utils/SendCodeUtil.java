/*
 * Runs a 60-second countdown on a verification-code TextView, keeping it unclickable while
 * counting and re-enabling it with the text "重新获取" at the end. A java.util.Timer ticks on its own
 * thread and posts each UI update through a Handler, which binds to the looper of the thread that
 * constructs this object.
 */
package com.selvovan.casebook.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class SendCodeUtil {
    private Activity activity;
    private TextView getVerifiCodeText;
    private int recLen=60;
    private Timer timer;
    //主线程的handler
    private Handler mHandler = new Handler();

    public SendCodeUtil(Activity activity,TextView getVerifiCodeText){
         this.activity =activity;
         this.getVerifiCodeText = getVerifiCodeText;
    }

    /**
     * 开始验证码倒计时
     */
    public void getVerifyCode() {
        //设置定时器任务
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //操作UI放到主线程handler中执行
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setButtonStatusOff();
                        // Traced: tick 1 shows "60s" and leaves recLen at 59. Tick 60, about 59 s
                        // after the start, shows "1s" and drops recLen to 0, so this branch then
                        // cancels the timer and resets recLen to 60 for the next round.
                        if(recLen < 1){
                            setButtonStatusOn();
                        }
                    }
                });
            }
        };
        //开始定时器任务，0延迟，每一秒执行一次任务
        timer =new Timer();
        timer.schedule(task, 0, 1000);
    }

    //设置获取验证码按钮没有点击的状态
    private void setButtonStatusOff() {
        getVerifiCodeText.setText(String.format("%ss", recLen--));
        getVerifiCodeText.setClickable(false);
    }


    //设置获取验证码按钮可以点击的状态
    private void setButtonStatusOn() {
        timer.cancel();//停止定时任务
        getVerifiCodeText.setText("重新获取");
        recLen = 60;
        getVerifiCodeText.setClickable(true);
    }

}
