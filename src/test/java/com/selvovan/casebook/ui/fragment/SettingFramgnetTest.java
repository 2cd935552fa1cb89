/*
 * Tests the settings page inside the main activity. The first test covers changing the nickname
 * through a dialog, picking and uploading an avatar, the case template entry and logging out. The
 * second shows that a nickname change the server answers after the activity is closed is still
 * saved to the stored user. Both tests dismiss the alert dialog that appears when the main
 * activity opens before touching the settings page. doctor() reads the signed-in doctor's record
 * from the test server by mobile number.
 */
package com.selvovan.casebook.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.MainActivity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.ui.activity.CaseBaseActivity;
import com.selvovan.casebook.ui.activity.LoginActivity;
import com.selvovan.casebook.utils.UserUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingFramgnetTest extends AppHarness {
    /**
     * Used by the first test and by doctor(). The second test signs in with another number.
     */
    private static final String MOBILE = "13711000021";

    /** Nickname change (empty refused), avatar upload, case template, log out. */
    @Test
    public void changesTheDoctorAndLogsOut() throws IOException {
        signIn(MOBILE);
        MainActivity main = open(MainActivity.class);
        // An alert dialog appears when the main activity opens. Dismissing it first means the next
        // latest dialog is the nickname one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(main.findViewById(R.id.ll_setting));
        View page = page(main);
        TextView nickName = page.findViewById(R.id.item_nick_name).findViewById(R.id.item_content);

        click(page.findViewById(R.id.item_nick_name));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The confirm button starts disabled while the box is empty, which is how an empty
        // nickname is refused.
        assertFalse(confirm.isEnabled());
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("李医生");
        click(confirm);
        await(() -> nickName.getText().toString().equals("李医生"));
        assertEquals("李医生", doctor().get("name").getAsString());

        click(page.findViewById(R.id.iv_header));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        LocalMedia media = picture();
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Hands the picked image back as the picker's result, built with
        // PictureSelector.putIntentResult.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        await(() -> !doctor().get("avatarId").isJsonNull());
        JsonObject file = null;
        // Finds the stored file whose id equals the doctor's new avatar id, then checks its owner
        // and that its size matches the local file.
        for (JsonObject item : server.items("files")) {
            if (item.get("id").equals(doctor().get("avatarId"))) {
                file = item;
            }
        }
        assertEquals(doctor().get("id"), file.get("doctorId"));
        assertEquals(new File(media.getPath()).length(), file.get("size").getAsLong());
        // The earlier nickname must survive the avatar change.
        assertEquals("李医生", doctor().get("name").getAsString());

        click(page.findViewById(R.id.item_resume));
        assertEquals(CaseBaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(page.findViewById(R.id.round));
        // tv_2 in the logout dialog confirms the logout. The activity must finish and the stored
        // user must become invalid.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserUtil.isValid(main));
    }

    /** A nickname change that the server answers after the screen is gone is still stored. */
    @Test
    public void storesANicknameAnsweredAfterLeaving() {
        signIn("13711000022");
        MainActivity main = open(MainActivity.class);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Lets pending work finish before the settings page is used.
        settle();
        click(page(main).findViewById(R.id.item_nick_name));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("王医生");
        // Confirms the change and closes the activity before the server's answer is handled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        close(main);
        settle();
        // The name is read from the user stored for the application, not from the closed screen.
        assertEquals("王医生", UserUtil.getUser(main.getApplication()).getName());
    }

    private static View page(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFramgnet) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no settings page");
    }

    private static JsonObject doctor() {
        for (JsonObject doctor : server.items("doctors")) {
            if (doctor.get("mobile").getAsString().equals(MOBILE)) {
                return doctor;
            }
        }
        // Returns null when no stored doctor has this mobile number.
        return null;
    }
}
