/*
 * Sends the label requests: list all, add one and delete one. Each call reads the token from
 * UserUtil and queues the request through Http.enqueue with the caller's callback; only the list
 * call passes a Type, a List of LabelEntity.
 */
package com.selvovan.casebook.api;

import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Application;
import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.UserUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class LabelsApi {

    /**
     * 获取全部标签
     */
    public static void getLabels(ResponseCallback callback) {
        Type type = new TypeToken<List<LabelEntity>>() {
        }.getType();
        Http.enqueue(Http.getCaringService().getLabels(UserUtil.getToken(Application.getAppContext())), type, callback, "");
    }

    /**
     * 新增标签
     *
     * @param labelName
     * @param labelOrder
     */
    public static void addLabels(String labelName, int labelOrder, ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("labelName", labelName);
            // labelOrder is stored as a JSON number.
            json.put("labelOrder", labelOrder);
        } catch (Exception e) {

        }
        Http.enqueue(Http.getCaringService()
                .addLabels(Http.createRequestBody(json), UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

    /**
     * 删除标签
     *
     * @param labelId
     * @param callback
     */
    public static void deleteLabels(String labelId, ResponseCallback callback) {
        Http.enqueue(Http.getCaringService().deleteLabels(labelId, UserUtil.getToken(Application.getAppContext())), null, callback, "");
    }

}
