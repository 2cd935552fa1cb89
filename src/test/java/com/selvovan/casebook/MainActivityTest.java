/*
 * Drives MainActivity under Robolectric against the harness server. One test checks the drawer's
 * doctor details, page switching with the two floating add buttons, the placeholder toasts, the
 * avatar preview and the double back-press exit. Two tests check the update offer: once when the
 * server has a newer build, and once when the installed version code is set equal to it. Each test
 * signs in with its own mobile number first, so the accounts the tests create do not collide.
 */
package com.selvovan.casebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovan.casebook.api.FormApi;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.view.ScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppHarness {

    /** The drawer shows the fetched doctor, switches pages with their add buttons, toasts, previews the avatar, and back twice leaves. */
    @Test
    public void drawerShowsTheDoctorAndSwitchesPages() {
        signIn("13711000011");
        // The doctor's name and avatar file id are set on the server before the activity opens, so
        // its fetch returns them. The id 7 reappears below in the preview path.
        call(callback -> FormApi.setDoctorInfo("王医生", "7", callback));
        MainActivity main = open(MainActivity.class);
        TextView name = main.findViewById(R.id.doctor_name);
        // The name arrives through an asynchronous fetch, so the test waits for it instead of
        // reading it at once.
        await(() -> name.getText().toString().equals("王医生"));
        assertEquals("13711000011", ((TextView) main.findViewById(R.id.doctor_mobile)).getText().toString());

        ScrollViewPager pager = main.findViewById(R.id.ViewPager);
        // Collected once, before any click, in the order case page then patient page, so indexes 0
        // and 1 line up with pager items 0 and 1.
        List<View> adds = addButtons(main);
        // Each drawer entry selects a pager index: patient 1, case 0, setting 2. Only the current
        // page's add button is visible, and the settings page hides the case button.
        click(main.findViewById(R.id.ll_patient));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, adds.get(0).getVisibility());
        assertEquals(View.VISIBLE, adds.get(1).getVisibility());
        click(main.findViewById(R.id.ll_case));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, adds.get(0).getVisibility());
        assertEquals(View.GONE, adds.get(1).getVisibility());
        click(main.findViewById(R.id.ll_setting));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, adds.get(0).getVisibility());

        click(main.findViewById(R.id.tv_feedback));
        assertEquals("正在开发", toast());
        // Cleared so the second check cannot pass on the toast left over from the feedback click.
        ShadowToast.reset();
        click(main.findViewById(R.id.tv_share));
        assertEquals("正在开发", toast());

        click(main.findViewById(R.id.nav_view).findViewById(R.id.iv_header));
        // The avatar tap starts the picture library's preview screen. Its list extra holds the
        // server base address plus the files path and the avatar id set above.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        assertEquals(Http.basesUrl + "cases_book/files/7", shown.get(0).getPath());

        // The first back press only shows a warning toast and keeps the activity open; the second
        // press finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A newer build on the server is offered, and its confirm opens the download address. */
    @Test
    public void newerBuildIsOffered() {
        signIn("13711000012");
        MainActivity main = open(MainActivity.class);
        // The update check runs on its own when the activity opens and its dialog appears
        // asynchronously, hence the wait.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());

        // Confirming starts an ACTION_VIEW intent whose data is the download address the server
        // returned.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/casebook.apk", download.getDataString());
    }

    /** Update rule: a server build equal to the installed one offers nothing. */
    @Test
    public void equalBuildOffersNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The installed package info is edited in place before the activity opens, so the update
        // check compares the server's build against version code 2.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 2;
        signIn("13711000013");
        open(MainActivity.class);

        // The app's OkHttp client is read by reflection so the test can wait until no call is
        // running or queued. Only then does the absence of a dialog mean the check finished,
        // rather than that it has not answered yet.
        Field field = Http.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        // Runs the main looper so that any callback posted after the call ended has had its chance
        // to show a dialog.
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The floating add buttons of the case page and the patient page, in that order. */
    private static List<View> addButtons(MainActivity main) {
        // The add buttons are found as ImageView children of the content root rather than by id.
        // The assertion that exactly two exist guards that assumption.
        ViewGroup content = main.findViewById(android.R.id.content);
        List<View> adds = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                adds.add(content.getChildAt(i));
            }
        }
        assertEquals(2, adds.size());
        return adds;
    }
}
