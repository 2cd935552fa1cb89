/*
 * Sends the patient requests: add, paged list, update, delete and fetch one. The add and update
 * methods share one rule for the body: name is always put, and every other field only when it
 * holds a value. Each call reads the token from UserUtil at call time and is queued through
 * Http.enqueue with the caller's ResponseCallback. The two read calls also pass the expected
 * result type, PatientEntity for a page and PatientEntity.ListBean for one patient.
 */
package com.selvovan.casebook.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Application;
import com.selvovan.casebook.Entity.PatientEntity;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.UserUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientApi {
    /**
     * 新增患者
     */
    public static void addPatient(String name, String avatarId, String mobile, String weixin, int gender,
                                  String birthday, String height, String weight, String address,
                                  String remarks, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            // name is put unconditionally; if it is null, org.json removes the key instead of
            // sending null.
            json.put("name", name);
            if (!TextUtils.isEmpty(avatarId)) {
                json.put("avatarId", avatarId);
            }
            if (!TextUtils.isEmpty(mobile)) {
                json.put("mobile", mobile);
            }
            if (!TextUtils.isEmpty(weixin)) {
                json.put("weixin", weixin);
            }
            // gender 0 counts as unset and is left out; with gender 0 and every optional string
            // empty, the body is just {"name": ...}.
            if (gender != 0) {
                json.put("gender", gender);
            }
            if (!TextUtils.isEmpty(birthday)) {
                json.put("birthday", birthday);
            }
            // height and weight are sent as strings, not as numbers.
            if (!TextUtils.isEmpty(height)) {
                json.put("height", height);
            }
            if (!TextUtils.isEmpty(weight)) {
                json.put("weight", weight);
            }
            if (!TextUtils.isEmpty(address)) {
                json.put("address", address);
            }
            if (!TextUtils.isEmpty(remarks)) {
                json.put("remarks", remarks);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Http.enqueue(Http.getCaringService()
                .addPatient(Http.createRequestBody(json), UserUtil.getToken(Application.getAppContext()))
                , null, callback, "");
    }

    /**
     * 获取患者分页
     *
     * @param pageSize
     * @param pageNum
     * @param key
     * @param callback
     */
    public static void getPatientList(int pageSize, int pageNum, String key, ResponseCallback callback) {
        // The whole page object is the expected type, the same class whose ListBean rows
        // PatientListAdapter binds.
        Type type = new TypeToken<PatientEntity>() {
        }.getType();
        // This method takes pageSize first, but the service call receives pageNum first; callers
        // follow this method's order, so getPatientList(20, 1, key, cb) asks for page 1 with 20
        // rows.
        Http.enqueue(Http.getCaringService()
                .getPatientList(pageNum, pageSize, key,
                        UserUtil.getToken(Application.getAppContext())), type, callback, "");

    }

    /**
     * 修改患者信息
     *
     * @param name
     * @param avatarId
     * @param mobile
     * @param weixin
     * @param gender
     * @param birthday
     * @param height
     * @param weight
     * @param address
     * @param remarks
     * @param callback
     */
    public static void updatePatient(String patientId, String name, String avatarId, String mobile,
                                     String weixin, int gender, String birthday,
                                     String height, String weight, String address,
                                     String remarks, ResponseCallback callback) {
        // The optional fields follow the same presence rules as in addPatient.
        JSONObject json = new JSONObject();
        try {
            json.put("name", patientId);
            json.put("name", name);
            if (!TextUtils.isEmpty(avatarId)) {
                json.put("avatarId", avatarId);
            }
            if (!TextUtils.isEmpty(mobile)) {
                json.put("mobile", mobile);
            }
            if (!TextUtils.isEmpty(weixin)) {
                json.put("weixin", weixin);
            }
            if (gender != 0) {
                json.put("gender", gender);
            }
            if (!TextUtils.isEmpty(birthday)) {
                json.put("birthday", birthday);
            }
            if (!TextUtils.isEmpty(height)) {
                json.put("height", height);
            }
            if (!TextUtils.isEmpty(weight)) {
                json.put("weight", weight);
            }
            if (!TextUtils.isEmpty(address)) {
                json.put("address", address);
            }
            if (!TextUtils.isEmpty(remarks)) {
                json.put("remarks", remarks);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The patient id is also passed to the service call as its own argument.
        Http.enqueue(Http.getCaringService()
                .updatePatient(patientId, Http.createRequestBody(json),
                        UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 删除患者
     *
     * @param patientId
     * @param callback
     */
    public static void deletePatient(String patientId, ResponseCallback callback) {
        Http.enqueue(Http.getCaringService()
                .deletePatient(patientId, UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 查询单个患者
     *
     * @param patientId
     * @param callback
     */
    public static void getPatient(String patientId, ResponseCallback callback) {
        // A single patient is described with the same ListBean type used for each row of a page.
        Type type = new TypeToken<PatientEntity.ListBean>() {
        }.getType();
        Http.enqueue(Http.getCaringService()
                .getPatient(patientId, UserUtil.getToken(Application.getAppContext())), type, callback, "");

    }

}
