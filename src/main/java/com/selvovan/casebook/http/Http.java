/*
 * Builds the Retrofit clients and runs every request through one callback path. Two Retrofit
 * instances, one for the main API and one for the build-info host, are made lazily and share one
 * OkHttpClient whose interceptor adds JSON Accept and Content-Type headers. No converter is
 * registered, so calls return raw bodies, and enqueue reads the JSON envelope itself with Gson and
 * ResponseBean before calling onSuccess or onError on the given ResponseCallback. onError receives
 * the server's own code, 99 for a bad status or an unreadable reply, or 999 for a transport
 * failure.
 */
package com.selvovan.casebook.http;

import com.google.gson.Gson;
import com.selvovan.casebook.Application;
import com.selvovan.casebook.Entity.UserEntity;
import com.selvovan.casebook.utils.AppUtil;
import com.selvovan.casebook.utils.UserUtil;
import com.selvovan.casebook.utils.XToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class Http {

    /**
     * Cached after first use. The base URL fields are read only when a Retrofit is first built, so
     * changing basesUrl or firUrl later does not affect the cached instances.
     */
    private static CaringService caringService = null;
    private static Retrofit retrofit = null;
    private static OkHttpClient okHttpClient = null;
    public static String basesUrl = "https://api.example/";

    private static CaringService firCaringService = null;
    private static Retrofit firRetrofit = null;
    public static String firUrl = "https://api.bq04.com/";

    public static CaringService getCaringService() {
        if (caringService == null) {
            caringService = getRetrofit().create(CaringService.class);
        }
        return caringService;
    }

    public static CaringService getFirCaringService() {
        if (firCaringService == null) {
            firCaringService = getfirRetrofit().create(CaringService.class);
        }
        return firCaringService;
    }

    private static OkHttpClient getOkHttpClient() {
        // One client serves both Retrofits, so the interceptor applies to every request.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // addHeader appends rather than replaces, so a header already set on
                            // the request is sent alongside these.
                            Request request = chain.request()
                                    .newBuilder()
                                    .addHeader("Accept", "application/json")
                                    .addHeader("Content-Type", "application/json; charset=utf-8")
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new retrofit2.Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(basesUrl)
                    .build();
        }
        return retrofit;
    }

    private static Retrofit getfirRetrofit() {
        if (firRetrofit == null) {
            firRetrofit = new retrofit2.Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(firUrl)
                    .build();
        }
        return firRetrofit;
    }

    public static RequestBody createRequestBody(JSONObject jsonObject) {
        // The JSONObject's toString output is sent as the body, with type application/json.
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    public static void enqueue(Call<ResponseBody> observable,
                               Type type,
                               ResponseCallback callback,
                               String flag) {
        // On Android, Retrofit delivers these callbacks on the main thread by default, so the
        // callback may touch the UI.
        observable.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    AppUtil.logD("Http", "method:" + call.request().method());
                    AppUtil.logD("Http", "host:" + call.request().url().host());
                    AppUtil.logD("Http", "port:" + call.request().url().port());
                    AppUtil.logD("Http", "path:" + call.request().url().url().getPath());
                    AppUtil.logD("Http", "query:" + call.request().url().url().getQuery());

                    // Only status 200 takes the success path; any other status, including other
                    // 2xx codes, goes to the error branch.
                    if (response.code() == 200) { //打印body
                        if (call != null && call.request() != null && call.request().body() != null) {
                            RequestBody requestBody = call.request().body();
                            if (requestBody != null) {
                                Buffer buffer = new Buffer();
                                // The request body is copied into a buffer only so it can be
                                // logged.
                                requestBody.writeTo(buffer);
                                AppUtil.logD("Http", "body:" + buffer.readString(Charset.defaultCharset()));
                            }
                        }
                        // A response body can be read only once, so this one string serves both
                        // logging and parsing.
                        String json_result = response.body().string();
                        AppUtil.logD("Http", "response:" + json_result);
                        AppUtil.logD("Http","========================http end==============================");
                        ResponseBean responseBean = new Gson().fromJson(json_result, ResponseBean.class);
                        // Server code 0 means success. Code 50003 means the login expired: the
                        // user is cleared and the login screen opens, and no callback is called.
                        // Any other code goes to onError with the server's own code and message.
                        if (responseBean != null && responseBean.getCode() == 50003) {//登录过期
                            Application.reLogin();
                            XToastUtils.toast("登录已过期，请重新登录");
                            return;
                        }
                        if (responseBean != null && responseBean.getCode() != 0) {
                            callback.onError(responseBean.getCode(), responseBean.getMessage());
                            return;
                        }
                        Object data = responseBean.getData();
                        try {
                            // With no type, onSuccess gets the whole reply as a JSON string with
                            // the envelope included; uploadImage uses this path.
                            if (type == null) {
                                // flag must not be null here; uploadImage passes an empty string.
                                if (flag.equals("login")) {
                                    // The token comes from the reply's Authorization header and is
                                    // saved in a new UserEntity that holds only that token.
                                    String token = response.headers().get("Authorization");
                                    UserEntity userEntity = new UserEntity();
                                    userEntity.setToken(token);
                                    UserUtil.saveUser(Application.getAppContext(), userEntity);//保存用户信息
                                }
                                callback.onSuccess(json_result);
                            } else {
                                Gson gson = new Gson();
                                // The data field is written back to JSON and read again as type,
                                // which yields the requested class; a mismatch lands in the catch
                                // below as code 99.
                                String json = gson.toJson(data);
                                Object o = new Gson().fromJson(json, type);
                                callback.onSuccess(o);
                            }
                        }catch (Exception e){
                            AppUtil.logD("Http Exception",e.toString());
                            callback.onError(99, "请求错误");
                        }
                    } else {
                        // For a non-200 reply, the server's message is passed on if the error body
                        // parses as the envelope, always with code 99.
                        String errorString = response.errorBody().string();
                        try {
                            ResponseBean responseBean = new Gson().fromJson(errorString, ResponseBean.class);
                            callback.onError(99, responseBean.getMessage());
                        } catch (Exception e) {
                            callback.onError(99, "请求失败");
                        }
                        AppUtil.logD("Http","code:"+response.code()+"========================http end==============================");
                    }
                } catch (IOException | RuntimeException e) {
                    // A body that can't be read, or that isn't the JSON envelope (empty, null,
                    // not JSON, none at all), is reported as code 99, so the caller always hears.
                    AppUtil.logD("Http IOException", e.getMessage());
                    AppUtil.logD("Http","========================http end==============================");
                    callback.onError(99, "请求错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and cancellations get code 999, separate from server-side
                // errors.
                callback.onError(999, "服务器异常，请等待。");
                AppUtil.logD("Http onFailure", t.getMessage());
                AppUtil.logD("Http","========================http end==============================");

            }
        });
    }

    public static void uploadImage(String path, ResponseCallback callback) {
        // The upload name is the current time in milliseconds plus .jpg, whatever the file's real
        // name.
        String fileName = new Date().getTime() + ".jpg";
        File imageFile = new File(path);
        // The file is read when the request is sent, not here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part multiPartFile = MultipartBody.Part.createFormData("file", fileName, requestBody);
        String token = UserUtil.getToken(Application.getAppContext());
        Call<ResponseBody> call = Http.getCaringService().uploadImage(multiPartFile, "Bearer " + token);
        // With no type and an empty flag, the callback receives the raw JSON reply string.
        enqueue(call, null, callback, "");
    }

}
