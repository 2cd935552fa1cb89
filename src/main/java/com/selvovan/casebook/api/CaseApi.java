/*
 * Builds and sends the case requests: create, update, paged query, delete and fetch one, plus one
 * version-check request on a separate service. Each method packs its arguments into a JSON body or
 * into call arguments, reads the current token from UserUtil at call time, and hands the call to
 * Http.enqueue together with the caller's ResponseCallback. Nothing is returned or cached here, so
 * callers can react only in their callbacks.
 */
package com.selvovan.casebook.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Application;
import com.selvovan.casebook.Entity.BookLabelEntity;
import com.selvovan.casebook.Entity.CaseEntity;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseApi {
    /**
     * 新增病例
     *
     * @param patientName
     * @param patientAvatar
     * @param recordTime
     * @param customizeFrom
     * @param labels
     * @param fileIds
     */
    public static void addCase(String patientId, String patientName, String patientAvatar,
                               String recordTime, String customizeFrom, List<BookLabelEntity> labels,
                               String fileIds, ResponseCallback callback) {
        // org.json drops a key whose value is put as null, so null arguments are left out of the
        // body instead of being sent as null.
        JSONObject json = new JSONObject();
        try {

            json.put("patientId", patientId);
            json.put("patientName", patientName);
            json.put("patientAvatar", patientAvatar);
            json.put("recordTime", recordTime);
            json.put("customizeFrom", customizeFrom);
            json.put("fileIds", fileIds);
            Gson gson = new Gson();
            // The labels list is serialized to JSON text and stored as a string value, so the body
            // carries "labels" as an escaped string such as "[{...}]" rather than as a nested
            // array; a null list becomes the string "null".
            String arrLabelStrs = gson.toJson(labels);
            json.put("labels", arrLabelStrs);
        } catch (JSONException e) {
            // A failed put is only printed; the request below is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        Http.enqueue(Http.getCaringService()
                .addCase(Http.createRequestBody(json), UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 修改病例
     */
    public static void updateCase(String caseId, String patientId, String patientName, String patientAvatar,
                                  String recordTime, String customizeFrom, List<BookLabelEntity> labels,
                                  String fileIds, ResponseCallback callback) {
        // Same body as addCase; the case id is not in the body but is passed to the service call
        // as its own argument.
        JSONObject json = new JSONObject();
        try {
            json.put("patientId", patientId);
            json.put("patientName", patientName);
            json.put("patientAvatar", patientAvatar);
            json.put("recordTime", recordTime);
            json.put("customizeFrom", customizeFrom);
            Gson gson = new Gson();
            String arrLabelStrs = gson.toJson(labels);
            json.put("labels", arrLabelStrs);
            json.put("fileIds", fileIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Http.enqueue(Http.getCaringService()
                .updateCase(caseId, Http.createRequestBody(json), UserUtil.getToken(Application.getAppContext()))
                , null, callback, "");
    }

    /**
     * 根据条件获取病例分页
     *
     * @param pageNum
     * @param pageSize
     * @param patientId
     * @param startTime
     * @param endTime
     * @param callback
     */
    public static void getCaseList(int pageNum, int pageSize, String patientId, String startTime, String endTime, ResponseCallback callback) {
        // Service argument order is pageNum, pageSize, patientId, startTime, endTime, token,
        // matching this method's parameters.
        Http.enqueue(Http.getCaringService()
                        .getCase(pageNum, pageSize, patientId, startTime, endTime,
                                UserUtil.getToken(Application.getAppContext())),
                null, callback, "");
    }

    /**
     * 删除病历
     *
     * @param caseId
     */
    public static void deleteCase(String caseId, ResponseCallback callback) {
        Http.enqueue(Http.getCaringService().deleteCase(caseId, UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 获取单个病案
     *
     * @param caseId
     * @param callback
     */
    public static void getCaseInfo(String caseId, ResponseCallback callback) {
        // The type passed to Http.enqueue here describes a single case entity, not a list.
        Type type = new TypeToken<CaseEntity.DataBean.ListBean>() {
        }.getType();
        Http.enqueue(Http.getCaringService().caseInfo(caseId, UserUtil.getToken(Application.getAppContext())), type, callback, "");

    }

    /**
     * 获取最新的fir版本更新信息
     */
    public static void getApkConfig(ResponseCallback callback) {
        // Uses the other service from Http and sends no user token.
        Http.enqueue(Http.getFirCaringService().getApkConfig("YOUR_FIR_API_TOKEN"), null, callback, "");
    }
}
