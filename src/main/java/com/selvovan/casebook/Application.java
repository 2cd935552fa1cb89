package com.selvovan.casebook;

import android.content.Context;
import android.content.Intent;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selvovan.casebook.ui.activity.LoginActivity;
import com.selvovan.casebook.utils.UserUtil;
import com.xuexiang.xui.XUI;

/**
 * Application of the app. It keeps the application context for the static helpers and sets up
 * XUI and the refresh layouts before any screen opens.
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // XToastUtils reads XUI's context and typeface, so XUI is ready before the first toast.
        XUI.init(this);
        // Layouts hold no header or footer of their own; every refresh layout gets the classic ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * 重新登录：清除用户信息，登录页在新的任务里取代原来的页面
     */
    public static void reLogin() {
        UserUtil.clearUser(instance);
        Intent intent = new Intent(instance, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
    }
}
