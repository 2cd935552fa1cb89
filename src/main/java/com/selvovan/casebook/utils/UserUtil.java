/*
 * Keeps the signed-in user as JSON under key "data" in the "userInfo" preference file, and caches
 * the parsed UserEntity in a static field. getUser reads storage only while the cache is null, so
 * saveUser and clearUser change the cache and storage together. getToken and isValid derive login
 * state from that user.
 */
package com.selvovan.casebook.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selvovan.casebook.Entity.UserEntity;

public class UserUtil {
    private static UserEntity userEntity;
    private static String fileName = "userInfo";
    private static String key = "data";
    public static void saveUser(Context context, UserEntity user){
         userEntity =user;
         String json = new Gson().toJson(user);
         ShareDataUtil.save(context,fileName,key,json);
    }

    public static UserEntity getUser(Context context){
        if(userEntity ==null) {
            String json =ShareDataUtil.load(context,fileName,key);
            if(json !=null){
                Gson gson = new Gson();
                userEntity =gson.fromJson(json, UserEntity.class);
            }
        }

        return userEntity;
    }

    public static void clearUser(Context context){
        userEntity =null;
        // Storing null removes the key in SharedPreferences, so the next getUser finds nothing and
        // returns null.
        ShareDataUtil.save(context,fileName,key,null);
    }

    public static String getToken(Context context){
        UserEntity userEntity =getUser(context);
        String token = null;
        if(userEntity != null){
            token =userEntity.getToken();
        }
        return token;
    }

     public static Boolean isValid(Context context){
            String token = UserUtil.getToken(context);
            // True only for a non-null, non-empty token, so a missing user counts as not logged
            // in.
            if(!TextUtils.isEmpty(token)){
                return true;
            }
           return false;
     }
}
