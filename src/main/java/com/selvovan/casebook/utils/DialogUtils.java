/*
 * Builds and shows a centered confirmation dialog over an activity. newInstance stores the
 * activity, a styled Dialog and its window in static fields, and sizes the window to wrap its
 * content. exitDialog then reuses that shared dialog, so newInstance must run first or exitDialog
 * fails on a null dialog. The returned DialogUtils instance holds no state of its own.
 */
package com.selvovan.casebook.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvovan.casebook.R;
import com.selvovan.casebook.listener.DialogCallback;

//对话框工具类
public class DialogUtils {

    private static Activity activity;
    private static Window dialogWindow;
    private static Dialog dialog;
    private String value = "";

    public static DialogUtils newInstance(Activity act) {
        activity = act;
        dialog = new Dialog(activity, R.style.prompt_progress_dailog_dimenabled);
        dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        return new DialogUtils();
    }

    /**
     * Closes the dialog if it is already open before swapping its content, then shows the exit
     * layout with the given title. tv_1 only dismisses the dialog, while tv_2 dismisses it and
     * then calls callback.onSuccess.
     */
    public static void exitDialog(String title, final DialogCallback callback) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_exit, null);
        dialog.setContentView(view);
        TextView tv1 = view.findViewById(R.id.tv_1);
        TextView tv2 = view.findViewById(R.id.tv_2);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onSuccess();
            }
        });
        dialog.show();
    }

}
