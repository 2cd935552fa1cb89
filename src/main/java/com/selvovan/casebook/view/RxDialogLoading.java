/*
 * Builds a loading dialog entirely in code: a vertical, centered box with a rounded translucent
 * black background, a spinning ProgressBar and a white caption beneath it. The window's own
 * background is cleared so only that box shows.
 */
package com.selvovan.casebook.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框: 转圈加 "加载中..."
 */
public class RxDialogLoading extends Dialog {

    public RxDialogLoading(Context context) {
        super(context);
        // Called before setContentView, as Android requires window features to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp converted to pixels and truncated. It is used as the box padding and, halved, as
        // the gap above the caption.
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(0, padding / 2, 0, 0);
        content.addView(text);

        setContentView(content);
        // Makes the default dialog frame transparent, so the rounded corners of the box are
        // visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
