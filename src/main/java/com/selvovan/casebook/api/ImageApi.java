/*
 * Holds the server path for stored images and sends upload and delete requests for single files.
 */
package com.selvovan.casebook.api;

import android.text.TextUtils;

import com.selvovan.casebook.Application;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.UserUtil;

public class ImageApi {
    /**
     * 图片访问路径
     */
    public static String ImageUrl = "cases_book/files/";

    /**
     * 上传图片
     *
     * @param file
     * @param imageCallback
     */
    public static void uploadImage(String file, ResponseCallback imageCallback) {
        // An empty or null path returns here without calling imageCallback, so a caller waiting on
        // the callback gets no reply.
        if (TextUtils.isEmpty(file)) {
            return;
        }
        Http.uploadImage(file, imageCallback);
    }

    /**
     * 删除照片
     *
     * @param fileId
     * @param deleteImageCallback
     */
    public static void deleteSingleImage(String fileId, ResponseCallback deleteImageCallback) {
        Http.enqueue(Http.getCaringService()
                .deleteSingleImage(fileId, UserUtil.getToken(Application.getAppContext())), null, deleteImageCallback, "");
    }
}
