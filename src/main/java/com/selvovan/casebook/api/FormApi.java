/*
 * Sends the doctor-profile and form-field requests. The profile calls read or save the doctor's
 * name and avatar id, and the field calls add, edit, delete, list and reorder form fields. Each
 * call builds its body from its arguments, attaches the token read from UserUtil at call time, and
 * passes the call to Http.enqueue with the caller's ResponseCallback. Calls that expect data also
 * pass a Gson Type describing the expected result.
 */
package com.selvovan.casebook.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Application;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.Entity.UserEntity;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FormApi {
    /**
     * 获取医生详细信息
     */
    public static void getDoctorInfo(ResponseCallback doctorCallback) {
        // The anonymous TypeToken subclass captures the generic type at runtime, so the result can
        // be described as a UserEntity.
        Type type = new TypeToken<UserEntity>() {
        }.getType();
        Http.enqueue(Http.getCaringService().getDoctorInfo(UserUtil.getToken(Application.getAppContext())), type, doctorCallback, "");
    }

    /**
     * 保存医生详细信息
     *
     * @param name
     * @param avatarId
     * @param callback
     */
    public static void setDoctorInfo(String name, String avatarId, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {

            // Each empty argument falls back to the value stored for the current user, so a caller
            // can change one field; setDoctorInfo("", "id7") sends the stored name with avatar id
            // "id7".
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            } else {
                json.put("name", UserUtil.getUser(Application.getAppContext()).getName());
            }
            if (!TextUtils.isEmpty(avatarId)) {
                json.put("avatarId", avatarId);
            } else {
                json.put("avatarId", UserUtil.getUser(Application.getAppContext()).getAvatarId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Http.enqueue(Http.getCaringService().
                setDoctorInfo(Http.createRequestBody(json),
                        UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 新增表单字段
     *
     * @param fieldName
     * @param fieldType
     * @param fieldOrder
     * @param options
     * @param callback
     */

    public static void addFormFiled(String fieldName, String fieldType, int fieldOrder, String options, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("fieldName", fieldName);
            json.put("fieldType", fieldType);
            // fieldOrder goes in as a JSON number, while options stays a string.
            json.put("fieldOrder", fieldOrder);
            json.put("options", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Http.enqueue(Http.getCaringService()
                .addFormFiled(Http.createRequestBody(json), UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 编辑表单字段
     *
     * @param fieldId
     * @param fieldName
     * @param fieldType
     * @param fieldOrder
     * @param options
     * @param callback
     */
    public static void updateFormFiled(String fieldId, String fieldName, String fieldType, int fieldOrder, String options, ResponseCallback callback) {
        // Same body as addFormFiled; the field id travels as a separate service argument.
        JSONObject json = new JSONObject();
        try {
            json.put("fieldName", fieldName);
            json.put("fieldType", fieldType);
            json.put("fieldOrder", fieldOrder);
            json.put("options", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Http.enqueue(Http.getCaringService()
                        .
                                updateFormFiled(fieldId, Http.createRequestBody(json),
                                        UserUtil.getToken(Application.getAppContext())),
                null, callback, "");
    }

    /**
     * 删除表单字段
     *
     * @param fieldId
     * @param callback
     */
    public static void deleteDoctorFormFiled(String fieldId, ResponseCallback callback) {
        Http.enqueue(Http.getCaringService()
                .deleteDoctorFormFiled(fieldId, UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 查询所有表单字段
     *
     * @param callback
     */
    public static void allFormFiled(ResponseCallback callback) {
        // The expected result is a list of FormFiledItem, the same type that changeFormItem sends
        // back.
        Type type = new TypeToken<List<FormFiledItem>>() {
        }.getType();
        Http.enqueue(Http.getCaringService().allFormFiled(UserUtil.getToken(Application.getAppContext())),
                type, callback, "");
    }

    /**
     * 更改表单字段的顺序
     *
     * @param list
     * @param callback
     */
    public static void changeFormItem(List<FormFiledItem> list, ResponseCallback callback) {
        // The whole list is serialized as one JSON array and used directly as the body with media
        // type application/json, instead of going through Http.createRequestBody.
        Gson gson = new Gson();
        // Writes the outgoing array to the log under the tag "++++++".
        Log.i("++++++",gson.toJson(list));
        Http.enqueue(Http.getCaringService()
                .changeFormItem(RequestBody.create(MediaType.parse("application/json")
                        , gson.toJson(list)), UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }
}
