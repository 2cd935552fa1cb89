/*
 * Shows a fixed disclaimer page in a WebView. ButterKnife binds the view in onCreate, and initView
 * sets a white background and the title, then loads the hard-coded page address.
 */
package com.selvovan.casebook.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvovan.casebook.R;
import com.selvovan.casebook.base.BaseActivity;

public class WebActivity extends BaseActivity {

    @BindView(R.id.web)
    WebView web;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        setNaviTitle("免责声明", true);
        web.loadUrl("http://app-docs.example/disclaimer.html");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
