/*
 * Drives AddPatientActivity for a new patient and for an existing one, checking what the harness
 * server stores. The add test fills each input through its own control: the text rows, the gender
 * group, the date dialog, the number pickers and the picture picker. It expects the add button to
 * be enabled only once a name is set. The edit test passes the stored patient JSON in the intent,
 * saves a changed name, then reopens the screen and deletes the patient. The screen finishes with
 * result code 10 after saving and 11 after deleting.
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.utils.TimeUtils;
import com.selvovan.casebook.view.RxDialogLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AddPatientActivityTest extends AppHarness {

    /** A new patient with name, gender, birthday and age, height, weight, WeChat and avatar, uploaded under the loading dialog. */
    @Test
    public void addsAPatientWithEveryField() throws IOException {
        signIn("13900000311");
        AddPatientActivity screen = open(AddPatientActivity.class);
        // The add button starts disabled while the name is empty.
        assertFalse(screen.findViewById(R.id.add).isEnabled());

        // tv_same copies the mobile number into the WeChat row, and shows a toast instead when the
        // mobile is empty.
        click(screen.findViewById(R.id.tv_same));
        assertEquals("请输入手机号", toast());
        edit(screen, R.id.item_moblie).setText("13512345678");
        click(screen.findViewById(R.id.tv_same));
        assertEquals("13512345678", edit(screen, R.id.item_wx).getText().toString());

        // group_2 picks the gender that is saved as 2.
        click(screen.findViewById(R.id.group_2));
        click(screen.findViewById(R.id.item_age));
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom title changes from 日期选择 to the age as the date moves. The expected
        // age comes from the same TimeUtils rule rather than a fixed number, so the check does not
        // depend on today's date.
        TextView dateTitle = (TextView) shadowOf(date).getCustomTitleView();
        assertEquals("日期选择", dateTitle.getText().toString());
        ((DatePicker) shadowOf(date).getView()).updateDate(1990, 4, 3);
        // DatePicker months count from zero, so month 4 is stored as 05.
        int age = TimeUtils.getAgeByBirth("1990-05-03");
        assertEquals(age + "岁", dateTitle.getText().toString());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990年05月03日 | " + age + "岁", content(screen, R.id.item_age));

        // A picked number becomes the row text with cm or kg and no space. An edited patient's
        // stored height is shown with a space, as 180 cm.
        pick(screen, R.id.item_height, 175);
        assertEquals("175cm", content(screen, R.id.item_height));
        pick(screen, R.id.item_width, 68);
        assertEquals("68kg", content(screen, R.id.item_width));

        click(screen.findViewById(R.id.iv_header));
        // The avatar picker is answered with one picture, which is uploaded on save and becomes
        // the newest file.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picture()))));

        edit(screen, R.id.item_name).setText("张三");
        assertTrue(screen.findViewById(R.id.add).isEnabled());
        screen.findViewById(R.id.add).performClick();
        // The loading dialog is checked right after the click, while the upload and save are still
        // in flight.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RxDialogLoading && ShadowDialog.getLatestDialog().isShowing());
        await(screen::isFinishing);
        assertEquals(10, shadowOf(screen).getResultCode());
        JsonObject saved = last("patients");
        assertEquals("张三", saved.get("name").getAsString());
        assertEquals(2, saved.get("gender").getAsInt());
        assertEquals("1990-05-03", saved.get("birthday").getAsString());
        assertEquals(175, saved.get("height").getAsInt());
        assertEquals(68, saved.get("weight").getAsInt());
        assertEquals("13512345678", saved.get("weixin").getAsString());
        assertEquals(last("files").get("id").getAsInt(), saved.get("avatarId").getAsInt());
    }

    /** Editing keeps the other fields and refuses an emptied name; delete removes the patient. */
    @Test
    public void editsAndDeletesAPatient() {
        signIn("13900000312");
        // Several text fields are null. The edit must keep the mobile number and height when only
        // the name changes.
        call(callback -> PatientApi.addPatient("李四", null, "13611112222", null, 1, "1985-02-01", "180", "75", "北京", null, callback));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class)
                .putExtra("edit", true).putExtra("info", last("patients").toString());
        AddPatientActivity screen = open(AddPatientActivity.class, intent);
        assertEquals("180 cm", content(screen, R.id.item_height));

        // An emptied name is refused with a toast and the screen stays open.
        edit(screen, R.id.item_name).setText("");
        click(screen.findViewById(R.id.add));
        assertEquals("请输入患者名", toast());
        edit(screen, R.id.item_name).setText("李思");
        click(screen.findViewById(R.id.add));
        await(screen::isFinishing);
        assertEquals(10, shadowOf(screen).getResultCode());
        JsonObject saved = last("patients");
        assertEquals("李思", saved.get("name").getAsString());
        assertEquals("13611112222", saved.get("mobile").getAsString());
        assertEquals(180, saved.get("height").getAsInt());

        // The same intent reopens the patient for deletion, which is confirmed through tv_2 on the
        // dialog.
        AddPatientActivity again = open(AddPatientActivity.class, intent);
        click(again.findViewById(R.id.nav_right_text));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        await(again::isFinishing);
        assertEquals(11, shadowOf(again).getResultCode());
        // Compared by the JSON id element, so the check passes only if the edited patient is gone
        // from the server's list.
        assertFalse(server.items("patients").stream().anyMatch(p -> p.get("id").equals(saved.get("id"))));
    }

    /**
     * Clicks a row, sets the NumberPicker its dialog holds, confirms, then idles so the row text
     * updates.
     */
    private static void pick(Activity screen, int row, int value) {
        click(screen.findViewById(row));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static EditText edit(Activity screen, int row) {
        // The row's EditText is its second child.
        return (EditText) ((android.view.ViewGroup) screen.findViewById(row)).getChildAt(1);
    }

    private static String content(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.item_content)).getText().toString();
    }

    /**
     * Returns the newest item of the given kind on the server, the one the last call added.
     */
    private static JsonObject last(String kind) {
        List<JsonObject> items = server.items(kind);
        return items.get(items.size() - 1);
    }
}
