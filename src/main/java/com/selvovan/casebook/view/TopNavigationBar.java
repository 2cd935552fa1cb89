/*
 * Inflates a fixed title-bar layout into itself and keeps references to its four parts: a left
 * image, a centered title, and right-side text and image slots. The left image either finishes the
 * hosting activity, found by unwrapping the context, or runs a supplied callback. Whichever
 * listener was set last is the one that stays. Setting right text hides the right image and the
 * reverse, so only one right-side action shows. Sizes are in dp, and colors are strings passed to
 * Color.parseColor, which throws on text it cannot parse.
 */
package com.selvovan.casebook.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovan.casebook.R;

/**
 * 顶部标题栏: 左侧返回(或自定义图片和点击), 居中标题, 右侧文字或图片
 */
public class TopNavigationBar extends RelativeLayout {
    private ImageView navLeft;
    private TextView navTitle;
    private TextView navRightText;
    private ImageView navRightImage;

    public TopNavigationBar(Context context) {
        this(context, null);
    }

    public TopNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this bar and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_top_navigation_bar, this, true);
        navLeft = findViewById(R.id.nav_left);
        navTitle = findViewById(R.id.nav_title);
        navRightText = findViewById(R.id.nav_right_text);
        navRightImage = findViewById(R.id.nav_right_image);
        // 布局没有给背景时默认白色
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 是否显示返回键, 显示时点击关闭所在的 Activity
     */
    public void setCanBack(boolean canBack) {
        if (canBack) {
            navLeft.setVisibility(View.VISIBLE);
            navLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar's context may be a wrapper, such as a themed one, so the activity is
                    // found by unwrapping.
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        } else {
            navLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the image. Visibility and the click action stay as they were.
     */
    public void setBackImage(int res) {
        navLeft.setImageResource(res);
    }

    /**
     * 左侧图片, size 为边长(dp)
     */
    public void setLeftImageSource(int res, int size) {
        navLeft.setImageResource(res);
        // The size applies to the view's layout params, whatever the image's own size.
        setSize(navLeft, size);
    }

    public void setLeftImageSource(int res, int size, ClickCallback callback) {
        setLeftImageSource(res, size);
        setLeftCall(callback);
    }

    /**
     * 左侧点击改为回调
     */
    public void setLeftCall(final ClickCallback callback) {
        // Shows the left image and replaces any finish-on-click listener set by setCanBack.
        navLeft.setVisibility(View.VISIBLE);
        navLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }

    public void setTitle(String title) {
        navTitle.setText(title);
    }

    public void setTitle(String title, String color) {
        navTitle.setText(title);
        navTitle.setTextColor(Color.parseColor(color));
    }

    public void setRightText(String text, final ClickCallback callback) {
        // Hiding the image first keeps only one right-side action visible.
        navRightImage.setVisibility(View.GONE);
        navRightText.setVisibility(View.VISIBLE);
        navRightText.setText(text);
        navRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }

    public void setRightText(String text, String color, ClickCallback callback) {
        setRightText(text, callback);
        // The color is applied after setRightText has shown the text and set its click.
        navRightText.setTextColor(Color.parseColor(color));
    }

    public void setRightImageSource(int res, final ClickCallback callback) {
        navRightText.setVisibility(View.GONE);
        navRightImage.setVisibility(View.VISIBLE);
        navRightImage.setImageResource(res);
        navRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }

    /**
     * 右侧图片, size 为边长(dp)
     */
    public void setRightImageSource(int res, int size, ClickCallback callback) {
        setRightImageSource(res, callback);
        setSize(navRightImage, size);
    }

    public void setBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    /**
     * true 背景透明, false 白色
     */
    public void setTransparent(boolean transparent) {
        // Replaces whatever background the layout or the constructor set.
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
    }

    private void setSize(View view, int sizeDp) {
        // Converts dp to px with rounding. Example: 25dp at density 1.5 gives 37.5 + 0.5, which
        // becomes 38px.
        int px = (int) (sizeDp * getResources().getDisplayMetrics().density + 0.5f);
        // The params come from the inflated layout, so they exist. Width and height are both
        // overwritten.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = px;
        params.height = px;
        view.setLayoutParams(params);
    }

    private static Activity findActivity(Context context) {
        // Returns null once a context that is not a wrapper is reached without finding an
        // activity. In that case the back click does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface ClickCallback {
        void onClick();
    }
}
