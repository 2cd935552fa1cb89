/*
 * Sends the two sign-in requests: asking for a code for a phone number, then logging in with that
 * number and the code.
 */
package com.selvovan.casebook.api;

import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

    //获取手机验证码
    public static void getPhoneCode(String userPhone,ResponseCallback phoneCodeCallback){
        // Neither call here reads a token from UserUtil.
        Http.enqueue(Http.getCaringService().getPhoneCode(userPhone),null,phoneCodeCallback,"");
    }
    //登录
    public static void login(String userMobile,String code,ResponseCallback loginCallback) {
        JSONObject json = new JSONObject();
        try {
            json.put("userMobile", userMobile);
            json.put("code", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes "login" as the last enqueue argument, where the other request methods pass an
        // empty string.
        Http.enqueue(Http.getCaringService().login(Http.createRequestBody(json)), null,  loginCallback,"login");

    }
}
