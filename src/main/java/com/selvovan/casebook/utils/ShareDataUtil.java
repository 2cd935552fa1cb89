/*
 * Thin helpers over private SharedPreferences. save and load take the preference file name from
 * the caller, while getInt and saveInt always use "cacheFile". Writes go through apply(), which
 * updates the in-memory values at once and writes to disk in the background.
 */
package com.selvovan.casebook.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareDataUtil {
     static  String fileName ="cacheFile";
     public static void save(Context context,String file,String key,String value){
         SharedPreferences preferences =context.getSharedPreferences(file,Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString(key,  value);
         editor.apply();
     }

    public static String load(Context context,String file,String key){
        SharedPreferences preferences =context.getSharedPreferences(file,Context.MODE_PRIVATE);
        // Returns null when the key was never stored, whereas getInt defaults to 0 instead.
        return  preferences.getString(key,null);
    }



    public static  int getInt(Context context,String key){
        SharedPreferences preferences =context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        return  preferences.getInt(key,0);
    }
    public static  void  saveInt(Context context,String key,int value){
        SharedPreferences preferences = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key,  value);
        editor.apply();
    }
}
