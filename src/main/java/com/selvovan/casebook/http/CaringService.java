/*
 * Retrofit interface for the app's server API: sign-in and verification codes, the doctor's
 * profile, labels, form fields, case records, patients, image files, and one call for app build
 * info. Every method returns a raw Call of ResponseBody. Http creates the instance and runs the
 * calls through Http.enqueue, which parses the shared JSON envelope, and Http.createRequestBody
 * builds the bodies. Authenticated calls take the token as the Authorization header value on each
 * call, and the caller adds the Bearer prefix, as Http.uploadImage does.
 */
package com.selvovan.casebook.http;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CaringService {

    /**
     * No token is sent. When Http.enqueue is given the flag login, it saves the reply's
     * Authorization header as the user's token.
     */
    @POST("cases_book/app/registerOrLogin")
    Call<ResponseBody> login(@Body RequestBody body);

    @PUT("cases_book/doctors")
    Call<ResponseBody> setDoctorInfo(@Body RequestBody body,
                                     @Header("Authorization") String token);

    @GET("cases_book/doctors/getDoctorInfo")
    Call<ResponseBody> getDoctorInfo(@Header("Authorization") String token);

    @GET("cases_book/labels/all")
    Call<ResponseBody> getLabels(@Header("Authorization") String token);

    @POST("cases_book/labels")//增
    Call<ResponseBody> addLabels(@Body RequestBody body,
                                 @Header("Authorization") String token);

    @DELETE("cases_book/labels/{fieldId}")//减
    Call<ResponseBody> deleteLabels(@Path("fieldId") String fieldId,
                                    @Header("Authorization") String token);

    @GET("cases_book/formFiled/all")
    Call<ResponseBody> allFormFiled(@Header("Authorization") String token);

    @DELETE("cases_book/formFiled/{fieldId}")//删除自定义长答、短答字段
    Call<ResponseBody> deleteDoctorFormFiled(@Path("fieldId") String fieldId,
                                             @Header("Authorization") String token);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL; with the current base URL it ends up like the other form-field paths.
     */
    @PUT("/cases_book/formFiled/all")//修改表单字段顺序
    Call<ResponseBody> changeFormItem(@Body RequestBody body,
                                      @Header("Authorization") String token);

    @POST("cases_book/formFiled")//添加自定义短答、长答字段
    Call<ResponseBody> addFormFiled(@Body RequestBody body,
                                    @Header("Authorization") String token);

    @PUT("cases_book/formFiled/{fieldId}")//修改自定义短答、长答字段
    Call<ResponseBody> updateFormFiled(@Path("fieldId") String fieldId,
                                       @Body RequestBody body,
                                       @Header("Authorization") String token);

    /**
     * Retrofit leaves out any query parameter passed as null, so callers can pass null for filters
     * they don't use.
     */
    @GET("cases_book/cases/book/page")
    Call<ResponseBody> getCase(@Query("page") Integer num,
                               @Query("pageSize") Integer size,
                               @Query("labelIds") String labelIds,
                               @Query("patientId") String patientId,
                               @Query("customizeFrom") String customizeFrom,
                               @Header("Authorization") String token);

    /**
     * The id fills the {id} segment of the path.
     */
    @GET("cases_book/cases/book/{id}")
    Call<ResponseBody> caseInfo(@Path("id") String id,
                                @Header("Authorization") String token);

    @DELETE("cases_book/cases/book/{id}")
    Call<ResponseBody> deleteCase(@Path("id") String id,
                                  @Header("Authorization") String token);

    @PUT("cases_book/cases/book/{id}")
    Call<ResponseBody> updateCase(@Path("id") String id,
                                  @Body RequestBody body,
                                  @Header("Authorization") String token);

    /**
     * Multipart request; the part carries its own form name and file name, as built in
     * Http.uploadImage.
     */
    @Multipart
    @POST("cases_book/files/uploadImage")//上传图片
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part file,
                                   @Header("Authorization") String token);

    @DELETE("cases_book/files/{fileId}")//删除图片
    Call<ResponseBody> deleteSingleImage(@Path("fileId") String fileId,
                                         @Header("Authorization") String token);

    @POST("cases_book/cases/book")//新增病案
    Call<ResponseBody> addCase(@Body RequestBody body,
                               @Header("Authorization") String token);

    @GET("cases_book/patient/{patientId}")
    Call<ResponseBody> getPatient(@Path("patientId") String patientId,
                                  @Header("Authorization") String token);

    @PUT("cases_book/patient/{patientId}")//修改患者
    Call<ResponseBody> updatePatient(@Path("patientId") String patientId,
                                     @Body RequestBody body,
                                     @Header("Authorization") String token);

    @GET("cases_book/patient/page")
    Call<ResponseBody> getPatientList(@Query("page") Integer num,
                                      @Query("pageSize") Integer size,
                                      @Query("name") String name,
                                      @Header("Authorization") String token);

    @DELETE("cases_book/patient/{patientId}")//删除患者
    Call<ResponseBody> deletePatient(@Path("patientId") String patientId,
                                     @Header("Authorization") String token);

    @POST("cases_book/patient")//增加患者
    Call<ResponseBody> addPatient(@Body RequestBody body,
                                  @Header("Authorization") String token);

    /**
     * Sent without an Authorization header.
     */
    @GET("cases_book/app/sendCode")//获取手机验证码
    Call<ResponseBody> getPhoneCode(@Query("mobile") String mobile);

    /**
     * Meant for the service from Http.getFirCaringService, whose base URL differs. The leading
     * slash keeps the path at that host's root, and the token goes as a query parameter, not a
     * header.
     */
    @GET("/apps/latest/YOUR_APP_ID")//fir的apk信息
    Call<ResponseBody> getApkConfig(@Query("api_token") String token);

}
