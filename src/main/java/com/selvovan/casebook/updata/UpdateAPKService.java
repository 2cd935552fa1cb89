/*
 * Asks the server for the latest release and offers a download when its build number is above this
 * install's versionCode. getInstance creates one shared instance on first use. checkAPKVersion
 * starts the request, its success callback parses the raw JSON and compares the builds, and
 * showUpdate shows the dialog.
 */
package com.selvovan.casebook.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：比较最新发布的构建号与本应用的 versionCode，有新版本时提示下载
 */
public class UpdateAPKService {
    private static UpdateAPKService instance;

    public static UpdateAPKService getInstance() {
        if (instance == null) {
            instance = new UpdateAPKService();
        }
        return instance;
    }

    /**
     * The answer is the latest release as raw JSON: version is its build number, versionShort its
     * name, installUrl where to download it. An equal or older build, or an error, shows nothing.
     */
    public void checkAPKVersion(Activity activity) {
        CaseApi.getApkConfig(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject release = new JSONObject((String) data);
                    // version arrives as text and is parsed here, so a non-numeric value ends in
                    // the NumberFormatException branch and nothing is shown.
                    int build = Integer.parseInt(release.getString("version"));
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    // e.g. build 12 against versionCode 11 shows the dialog; a build of 11 or
                    // lower does not.
                    if (build > versionCode) {
                        // optString gives an empty string for a missing name or changelog, but a
                        // missing installUrl throws JSONException, and then no dialog appears.
                        showUpdate(activity, release.optString("versionShort"), release.optString("changelog"), release.getString("installUrl"));
                    }
                } catch (JSONException | NumberFormatException | PackageManager.NameNotFoundException e) {
                    // Parse and package lookup failures are only logged.
                    AppUtil.logD("UpdateAPKService", e.toString());
                }
            }

            // Server or network errors are ignored, so a failed check shows nothing to the user.
            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void showUpdate(Activity activity, String versionName, String changelog, String installUrl) {
        // The positive button opens installUrl in whichever app handles ACTION_VIEW; the negative
        // button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(changelog)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
