/*
 * Logs a user in with a phone number and a six-character SMS code, or goes straight to
 * MainActivity when UserUtil.isValid reports true. sendCode checks the number and asks LoginApi
 * for a code, and SendCodeUtil starts the countdown on tvCode only after success. login checks
 * both fields and opens MainActivity when the server accepts them. An agreement toggle switches
 * the login button between enabled and disabled, so logging in requires the box to be checked.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovan.casebook.MainActivity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.LoginApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.SendCodeUtil;
import com.selvovan.casebook.utils.UserUtil;
import com.selvovan.casebook.utils.XToastUtils;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.round)
    Button round;
    @BindView(R.id.use_agreement_check_btn)
    ImageView useAgreementCheckBtn;

    /**
     * Last number read from etPhone by login or sendCode.
     */
    private String mobile;
    /**
     * Created only when the form is shown; on the early-return path it stays null.
     */
    private SendCodeUtil sendcode;
    /**
     * Agreement state; it starts checked, and each tap on the check image flips it.
     */
    private boolean isCheck = true;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        // A stored token skips the form: the app goes straight on to the main screen.
        if (UserUtil.isValid(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        sendcode = new SendCodeUtil(this,tvCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.round, R.id.tv_code,R.id.use_agreement_btn,R.id.use_agreement_check_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.round:
                login();
                break;
            case R.id.tv_code:
                sendCode();
                break;
            case R.id.use_agreement_btn:
                // The agreement link opens WebActivity with no extras.
                startActivity(new Intent(this,WebActivity.class));
                break;
            case R.id.use_agreement_check_btn:
                // The flag and the button change together, so isCheck mirrors whether round can be
                // clicked.
                if (isCheck){
                    isCheck = false;
                    round.setEnabled(false);
                    round.setBackgroundResource(R.drawable.round_gray_background);
                    useAgreementCheckBtn.setImageResource(R.mipmap.exp_unchecked);
                }else {
                    isCheck = true;
                    round.setEnabled(true);
                    round.setBackgroundResource(R.drawable.rb_blue_background);
                    useAgreementCheckBtn.setImageResource(R.mipmap.exp_checked);
                }
                break;
        }
    }

    private void login() {
        mobile = etPhone.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            XToastUtils.toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            XToastUtils.toast("请输入验证码");
            return;
        }
        // Only the length is checked, so any six characters go on to the server.
        if (code.length() != 6) {
            XToastUtils.toast("请输入正确的验证码");
            return;
        }
        LoginApi.login(mobile, code, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Finishing after opening MainActivity means pressing back does not return to the
                // login form.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                XToastUtils.toast(message);
            }
        });
    }

    private void sendCode() {
        mobile = etPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            XToastUtils.toast("请输入手机号");
            return;
        }
        // Exactly 11 characters are required; no digit or prefix check is made.
        if (mobile.length() != 11) {
            XToastUtils.toast("请输入正确的手机号");
            return;
        }
        LoginApi.getPhoneCode(mobile, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The countdown on tvCode starts only after the server accepts the request. On
                // error the message shows and the button stays usable.
                sendcode.getVerifyCode();
            }

            @Override
            public void onError(int errorCode, String message) {
                XToastUtils.toast(message);
            }
        });
    }
}
