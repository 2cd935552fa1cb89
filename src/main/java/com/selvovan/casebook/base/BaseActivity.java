/*
 * Base screen for the app's activities. onCreate sets a dark-font status bar through ImmersionBar,
 * then runs the subclass hooks initLayout and initView in that order. It offers a shared
 * non-cancelable loading dialog and setters that pass title, button and color settings to the
 * TopNavigationBar with id top_navitaion_bar in the current layout. It also has a
 * runtime-permission helper: requestPermissions stores the caller's callback, and
 * onRequestPermissionsResult later reports granted or denied to that same stored callback, so only
 * one request's callback is held at a time.
 */
package com.selvovan.casebook.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.selvovan.casebook.R;
import com.selvovan.casebook.listener.RequestPermissionCallBack;
import com.selvovan.casebook.view.RxDialogLoading;
import com.selvovan.casebook.view.TopNavigationBar;

public abstract class BaseActivity extends AppCompatActivity {

    private static final int PERMISSION_CODE = 1;
    public RxDialogLoading dialogLoading;
    private TopNavigationBar titleBar;

    /**
     * 申请权限结果回调
     */
    private RequestPermissionCallBack mRequestPermissionCallBack;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before the subclass builds its layout.
        initImmersionBar();
        // initLayout runs before initView, so a layout set here with setContentView (which also
        // binds ButterKnife) is in place when initView looks up views.
        initLayout();
        initView();
    }

    /**
     * 短时间加载框
     */
    public void show() {
        // The dialog is made once and reused. Because it is not cancelable, back presses don't
        // close it, and the screen stays blocked until dismiss is called.
        if (dialogLoading == null) {
            dialogLoading = new RxDialogLoading(BaseActivity.this);
            dialogLoading.setCancelable(false);
        }
        dialogLoading.show();
    }

    /**
     * 关闭短时加载框
     */
    public void dismiss() {
        // With no dialog yet, one is created first so dismiss always has an object to act on;
        // dismissing a dialog that was never shown leaves nothing on screen.
        if (dialogLoading == null) {
            dialogLoading = new RxDialogLoading(BaseActivity.this);
        }
        dialogLoading.dismiss();
    }

    /**
     * 设置状态栏颜色
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * 初始化一些资源
     */
    public abstract void initLayout();

    /**
     * 初始化Activity控间
     */
    public abstract void initView();

    /**
     * 设置顶部标题
     *
     * @param title     主标题
     * @param isCanBack 是否显示返回键
     * @param nextTitle 右侧标题
     */
    public void setNaviTitle(String title, boolean isCanBack, String nextTitle) {
        // The layout must contain a view with id top_navitaion_bar; the lookup result is cached in
        // titleBar and reused by the other setters.
        if (titleBar == null) {
            titleBar = findViewById(R.id.top_navitaion_bar);
        }
        titleBar.setTitle(title, nextTitle);
        titleBar.setCanBack(isCanBack);
    }

    /**
     * 设置顶部标题
     *
     * @param title     主标题
     * @param isCanBack 是否显示返回键
     */
    public void setNaviTitle(String title, boolean isCanBack) {
        if (titleBar == null) {
            titleBar = findViewById(R.id.top_navitaion_bar);
        }
        titleBar.setTitle(title);
        titleBar.setCanBack(isCanBack);
    }

    /**
     * 设置顶部标题
     *
     * @param title     主标题
     * @param nextTitle 副标题
     */
    public void setNaviTitle(String title, String nextTitle) {
        if (titleBar == null) {
            titleBar = findViewById(R.id.top_navitaion_bar);
        }
        titleBar.setTitle(title, nextTitle);
    }

    /**
     * 设置右侧图片
     *
     * @param imgae    右侧图片   如: R.drawable.***_***
     * @param callback 监听点击事件
     */
    public void setRightImageSource(int imgae, TopNavigationBar.ClickCallback callback) {
        if (titleBar == null) {
            titleBar = findViewById(R.id.top_navitaion_bar);
        }
        titleBar.setRightImageSource(imgae, callback);
    }

    /**
     * 设置右侧图片或文字
     *
     * @param iconId   图片索引，如：R.drawable.***_***
     * @param textId   文字索引，如：R.string.***_***
     * @param callback 监听点击事件
     */
    public void setRightImageSource(int iconId, int textId, TopNavigationBar.ClickCallback callback) {
        if (titleBar == null) {
            titleBar = findViewById(R.id.top_navitaion_bar);
        }
        titleBar.setRightImageSource(iconId, textId, callback);
    }

    /**
     * 设置Navi背景颜色
     */
    public void setBackgroundColor(String color) {
        if (titleBar == null) {
            titleBar = findViewById(R.id.top_navitaion_bar);
        }
        titleBar.setBackgroundColor(color);
    }

    /**
     * 为右侧按钮设置文字
     *
     * @param title
     * @param callback
     */
    public void setRightText(String title, TopNavigationBar.ClickCallback callback) {
        // Unlike the setters above, this looks the bar up on every call and does nothing when the
        // layout has no such view.
        titleBar = findViewById(R.id.top_navitaion_bar);
        if (titleBar != null) {
            titleBar.setRightText(title, callback);
        }
    }

    /**
     * 为右侧按钮设置文字
     *
     * @param title    主标题
     * @param color    主标题颜色
     * @param callback 点击回调
     */
    public void setRightText(String title, String color, TopNavigationBar.ClickCallback callback) {
        titleBar = findViewById(R.id.top_navitaion_bar);
        if (titleBar != null) {
            titleBar.setRightText(title, color, callback);
        }
    }

    /**
     * 标题背景透明(默认不透明)
     *
     * @param isTransParent true.设置背景透明 false.设置背景不透明
     */
    public void setNaviTransparent(boolean isTransParent) {
        titleBar = findViewById(R.id.top_navitaion_bar);
        if (titleBar != null) {
            titleBar.setTransparent(isTransParent);
        }
    }

    /**
     * 设置自动回退按钮素材
     *
     * @param backResId png 透明底 白色图标
     */
    public void setNaviBack(int backResId) {
        titleBar = findViewById(R.id.top_navitaion_bar);
        if (titleBar != null) {
            titleBar.setBackImage(backResId);
        }
    }

    /**
     * 设置自动回退按钮素材
     *
     * @param backResId       WhiteResId png 透明底 白色图标//黑色背景，白色图片
     * @param backblankResId  blankResId 透明底 深色图标//白色背景，黑色图片
     */
    public void setNaviBack(int backResId ,int backblankResId) {
        titleBar = findViewById(R.id.top_navitaion_bar);
        if (titleBar != null) {
            titleBar.setLeftImageSource(backResId,backblankResId);
        }
    }

    /**
     * 设置点击事件
     *
     * @param callback
     */
    public void setLeftCall(TopNavigationBar.ClickCallback callback) {
        titleBar = findViewById(R.id.top_navitaion_bar);
        if (titleBar != null) {
            titleBar.setLeftCall(callback);
        }
    }

    /**
     * 绑定视图
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after the layout is set lets ButterKnife fill annotated view fields for
        // every subclass that calls setContentView.
        ButterKnife.bind(this);
    }

    /**
     * 权限申请
     *
     * @param context
     * @param permissions
     * @param requestPermissionCallBack
     */
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack requestPermissionCallBack) {

        // The callback is held until the system answers; a second request before then replaces it,
        // and the answer goes to the newer callback.
        mRequestPermissionCallBack = requestPermissionCallBack;

        StringBuilder sbPermission = new StringBuilder();
        for (String str : permissions) {
            sbPermission.append(str + "\r\n");
        }
        boolean isGrantPermission = true;
        for (String str : permissions) {
            // The first missing permission triggers one system request for the whole array, then
            // the loop stops; the answer arrives later in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED) {
                // The cast requires context to be an Activity.
                ActivityCompat.requestPermissions((Activity) context,
                        permissions, PERMISSION_CODE);
                isGrantPermission = false;
                break;
            }
        }

        // When every permission is already held, granted is called right away, before
        // requestPermissions returns, and no system dialog appears.
        if (isGrantPermission) {
            mRequestPermissionCallBack.granted();
        }

    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CODE:
                // An empty result, as when the request is cancelled, grants nothing.
                boolean isAllGranted = grantResults.length > 0;
                // 判断是否所有的权限都已经授予了
                for (int i = 0; i < grantResults.length; i++) {
                    // Checking stops at the first refused permission, so at most one dialog or one
                    // denied call is made per answer. Example: results GRANTED, DENIED set
                    // isAllGranted to false, and only permissions[1] is checked for rationale.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        // A false rationale flag after a refusal means the system will not ask
                        // again, so the user is offered the app's settings page instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            new AlertDialog.Builder(this)
                                    .setMessage("请手动将 读写手机存储、相机、录音权限开启，否则无法使用某些功能")
                                    .setPositiveButton("去授权", (dialog, which) -> {
                                        //启动Activity让用户授权
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                        // The activity closes after opening settings, and neither
                                        // granted nor denied is called on this path.
                                        finish();
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        mRequestPermissionCallBack.denied();
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else {
                            //拒绝授权
                            mRequestPermissionCallBack.denied();
                        }
                        break;
                    }
                }
                // Reached as true only if there was at least one result and every result was
                // granted.
                if (isAllGranted) {
                    // 如果所有的权限都授予了, 则回调授权成功
                    mRequestPermissionCallBack.granted();
                }
                break;
            default:
                break;
        }
    }

}
