/*
 * Tests the login screen against the harness server's SMS codes. It checks the code flow, the
 * agreement tick that gates the login button, and the disclaimer link. It also checks what happens
 * at start with a stored token: a known token goes straight to the main screen, and one the server
 * rejects ends back on login with the user cleared.
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.Entity.UserEntity;
import com.selvovan.casebook.MainActivity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppHarness {

    @Test
    public void signsInWithTheSmsCode() {
        LoginActivity login = open(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        TextView getCode = login.findViewById(R.id.tv_code);

        // Ten digits fail the phone check, so no code is requested.
        phone.setText("1380000000");
        click(getCode);
        assertEquals("请输入正确的手机号", toast());

        phone.setText("13800000001");
        click(getCode);
        await(() -> server.lastSmsCode("13800000001") != null);
        // After a code is sent, the code button counts down from "60s" and stops taking clicks.
        await(() -> getCode.getText().toString().equals("60s"));
        assertFalse(getCode.isClickable());

        // Dropping the first character makes a code that cannot match, which gives the wrong-code
        // toast.
        code.setText(server.lastSmsCode("13800000001").substring(1));
        click(login.findViewById(R.id.round));
        assertEquals("请输入正确的验证码", toast());

        code.setText(server.lastSmsCode("13800000001"));
        click(login.findViewById(R.id.round));
        // The right code finishes login, starts the main screen and leaves a valid stored user.
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserUtil.isValid(login));
    }

    /** The agreement tick disables and enables the login button and swaps its own image. */
    @Test
    public void agreementTickTogglesLogin() {
        LoginActivity login = open(LoginActivity.class);
        ImageView tick = login.findViewById(R.id.use_agreement_check_btn);
        Button round = login.findViewById(R.id.round);

        // The tick starts checked: the first click unchecks it, disables login and shows the
        // unchecked image, and the second click restores both.
        click(tick);
        assertFalse(round.isEnabled());
        assertEquals(R.mipmap.exp_unchecked, shadowOf(tick.getDrawable()).getCreatedFromResId());

        click(tick);
        assertTrue(round.isEnabled());
        assertEquals(R.mipmap.exp_checked, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }

    /** The agreement link opens the disclaimer page. */
    @Test
    public void agreementLinkOpensTheDisclaimer() {
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.use_agreement_btn));

        WebActivity web = follow(login, WebActivity.class);
        // The disclaimer opens in WebActivity with its title and loads a fixed page address.
        assertEquals("免责声明", ((TextView) web.findViewById(R.id.nav_title)).getText().toString());
        assertEquals("http://app-docs.example/disclaimer.html",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /** With a stored token the app's start goes straight on to the main screen. */
    @Test
    public void storedTokenGoesOnToMain() {
        signIn("13711000001");
        LoginActivity login = open(LoginActivity.class);

        // With a stored token, login finishes at once and hands over to the main screen.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stored token that the server no longer knows ends on the login screen, the token cleared. */
    @Test
    public void unknownTokenLeadsBackToLogin() {
        UserEntity stale = new UserEntity();
        // A token the server does not know still passes the local check, so login moves on to the
        // main screen.
        stale.setToken("Bearer unknown");
        stale.setMobile("13711000002");
        UserUtil.saveUser(RuntimeEnvironment.getApplication(), stale);
        MainActivity main = follow(open(LoginActivity.class), MainActivity.class);

        // The main screen's request is rejected, the stored user becomes invalid, an expiry toast
        // is shown and login is started again.
        await(() -> !UserUtil.isValid(main));
        assertEquals("登录已过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
