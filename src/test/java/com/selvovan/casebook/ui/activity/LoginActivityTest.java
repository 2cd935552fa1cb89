package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.MainActivity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.utils.UserUtil;

import org.junit.Test;

public class LoginActivityTest extends AppHarness {

    @Test
    public void signsInWithTheSmsCode() {
        LoginActivity login = open(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        TextView getCode = login.findViewById(R.id.tv_code);

        phone.setText("1380000000");
        click(getCode);
        assertEquals("请输入正确的手机号", toast());

        phone.setText("13800000001");
        click(getCode);
        await(() -> server.lastSmsCode("13800000001") != null);
        await(() -> getCode.getText().toString().equals("60s"));
        assertFalse(getCode.isClickable());

        code.setText(server.lastSmsCode("13800000001").substring(1));
        click(login.findViewById(R.id.round));
        assertEquals("请输入正确的验证码", toast());

        code.setText(server.lastSmsCode("13800000001"));
        click(login.findViewById(R.id.round));
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserUtil.isValid(login));
    }
}
