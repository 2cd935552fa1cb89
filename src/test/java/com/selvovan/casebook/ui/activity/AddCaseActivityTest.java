/*
 * Drives AddCaseActivity through two flows: creating a case from the doctor's form template, and
 * editing a saved case's picture field. Each flow then reads the stored case back from the harness
 * server. The screen's list holds a header row for patient, time and labels, one row per template
 * field, and a last row with the complete button. The patient and label rows hand off to
 * PatientListActivity and LabelsActivity, and their results are fed back by hand. Picture picking
 * is simulated by answering the picker's start-for-result with a PictureSelector result. The saved
 * customizeFrom JSON is parsed into FormFiledItem values so each field's value can be checked.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.Entity.BookLabelEntity;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.api.FormApi;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.api.LabelsApi;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.view.LabelsFlowTagLayout;
import com.selvovan.casebook.view.ListEditView;
import com.selvovan.casebook.view.indexablerv.IndexableLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A tall screen, so every row of the form is laid out and getChildAt can reach the complete row.
 */
@Config(qualifiers = "w400dp-h1200dp")
public class AddCaseActivityTest extends AppHarness {

    /** An empty template still gives the form; the template's fields, patient, date and label pickers, text / single / multiple values, two uploaded pictures; complete saves the case. */
    @Test
    public void createsACaseFromTheTemplate() throws IOException {
        signIn("13702000041");
        // Two patients are added so that picking the right one from the index list is actually
        // checked. Only the second one's id is kept.
        call(cb -> PatientApi.addPatient("王芳", "", "", "", 2, "", "", "", "", "", cb));
        String patient = data(call(cb -> PatientApi.addPatient("李雷", "", "", "", 1, "", "", "", "", "", cb))).get("id").getAsString();
        call(cb -> LabelsApi.addLabels("高血压", 1, cb));
        call(cb -> LabelsApi.addLabels("随访", 2, cb));
        // With no template fields the list still shows two rows: the header and the complete row.
        RecyclerView bare = open(AddCaseActivity.class).findViewById(R.id.recyclerView);
        await(() -> texts(bare).contains("完成"));
        assertEquals(2, bare.getChildCount());
        // The fields are added after the bare screen opened, with orders 1 to 4. The second screen
        // therefore shows six rows: the header, four fields, and the complete row.
        call(cb -> FormApi.addFormFiled("主诉", "text", 1, "", cb));
        call(cb -> FormApi.addFormFiled("诊断", "single", 2, "感冒,肺炎", cb));
        call(cb -> FormApi.addFormFiled("症状", "multiple", 3, "发热,咳嗽,头痛", cb));
        call(cb -> FormApi.addFormFiled("影像", "image", 4, "", cb));

        AddCaseActivity add = open(AddCaseActivity.class);
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 6);
        // Completing without a patient is refused with a toast.
        click(rows.getChildAt(5).findViewById(R.id.rb_complete));
        assertEquals("请选择患者", toast());

        click(rows.getChildAt(0).findViewById(R.id.ll_name));
        PatientListActivity patients = follow(add, PatientListActivity.class);
        // The index layout's first child is its RecyclerView. The loop clicks the row whose
        // tv_name matches and skips rows that have no such view.
        RecyclerView index = (RecyclerView) ((IndexableLayout) patients.findViewById(R.id.indexableLayout)).getChildAt(0);
        await(() -> texts(index).contains("李雷"));
        for (int i = 0; i < index.getChildCount(); i++) {
            TextView name = index.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("李雷")) {
                index.getChildAt(i).performClick();
            }
        }
        returnTo(add, patients);

        click(rows.getChildAt(0).findViewById(R.id.ll_time));
        // The dialog's view is a DatePicker, whose months count from zero. So 2023, 4, 6 is shown
        // as 2023年05月06日 and saved as 2023-05-06.
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(date).getView()).updateDate(2023, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        click(rows.getChildAt(0).findViewById(R.id.ll_lable));
        LabelsActivity labels = follow(add, LabelsActivity.class);
        LabelsFlowTagLayout tags = labels.findViewById(R.id.flowTag);
        await(() -> tags.getChildCount() == 2);
        // Both labels are selected. The header shows them joined by | with a trailing |, while the
        // saved case joins the names with commas and no trailing comma.
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        click(labels.findViewById(R.id.commit));
        returnTo(add, labels);
        String header = texts(rows.getChildAt(0));
        assertTrue(header, header.contains("李雷") && header.contains("2023年05月06日") && header.contains("高血压|随访|"));

        click(rows.getChildAt(2).findViewById(R.id.item_single));
        AlertDialog single = ShadowAlertDialog.getLatestAlertDialog();
        // For a single-choice field, item 1 of 感冒,肺炎 picks 肺炎.
        single.getListView().performItemClick(null, 1, 1);
        single.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(rows.getChildAt(3).findViewById(R.id.item_multiple));
        // Checking and then unchecking the same item leaves nothing chosen, and the row falls back
        // to 请选择.
        AlertDialog undone = ShadowAlertDialog.getLatestAlertDialog();
        undone.getListView().setItemChecked(1, true);
        undone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(rows.getChildAt(3).findViewById(R.id.item_multiple));
        undone = ShadowAlertDialog.getLatestAlertDialog();
        undone.getListView().setItemChecked(1, false);
        undone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(texts(rows.getChildAt(3)).endsWith("|请选择|"));
        click(rows.getChildAt(3).findViewById(R.id.item_multiple));
        AlertDialog multiple = ShadowAlertDialog.getLatestAlertDialog();
        // Items 0 and 2 of 发热,咳嗽,头痛 give the value 发热,头痛, with a comma after each chosen item.
        multiple.getListView().setItemChecked(0, true);
        multiple.getListView().setItemChecked(2, true);
        multiple.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(texts(rows.getChildAt(2)).endsWith("|肺炎|"));
        assertTrue(texts(rows.getChildAt(3)).endsWith("|发热,头痛,|"));

        // Two new pictures are uploaded, so the grid then holds them plus the add tile: three
        // children.
        pick(add, grid(rows, 4), picture(), picture());
        await(() -> grid(rows, 4).getChildCount() == 3);

        ListEditView text = rows.getChildAt(1).findViewById(R.id.item_edit);
        text.getEdittext().requestFocus();
        text.getEdittext().setText("头痛三天");
        click(rows.getChildAt(5).findViewById(R.id.rb_complete));
        await(add::isFinishing);

        // The saved case is found by the chosen patient's id, not by its position in the server's
        // list.
        JsonObject saved = server.items("cases").stream().filter(c -> c.get("patientId").getAsString().equals(patient)).findFirst().get();
        assertEquals("李雷", saved.get("patientName").getAsString());
        assertEquals("2023-05-06", saved.get("recordTime").getAsString());
        assertEquals("高血压,随访", saved.get("labelNames").getAsString());
        // The label ids are two numbers joined by one comma. The image value is two upload ids,
        // each followed by a comma.
        assertTrue(saved.get("labelIds").getAsString().matches("\\d+,\\d+"));
        List<FormFiledItem> form = form(saved);
        assertEquals("头痛三天", form.get(0).getValue());
        assertEquals("肺炎", form.get(1).getValue());
        assertEquals("发热,头痛,", form.get(2).getValue());
        assertTrue(form.get(3).getImageValue(), form.get(3).getImageValue().matches("\\d+,\\d+,"));
    }

    /** Rule: upLoadImage keeps the pictures still chosen on the field, drops the others and appends new ids as "id,id,"; deleting one on the grid rewrites imageValue. */
    @Test
    public void keepsAppendsAndDeletesPictureIds() throws IOException {
        signIn("13702000042");
        String patient = data(call(cb -> PatientApi.addPatient("李雷", "", "", "", 1, "", "", "", "", "", cb))).get("id").getAsString();
        // Both pictures are uploaded before the case exists, and the case stores their ids in its
        // image field as "kept,dropped,".
        LocalMedia first = picture(), second = picture();
        String kept = data(call(cb -> ImageApi.uploadImage(first.getPath(), cb))).get("id").getAsString();
        String dropped = data(call(cb -> ImageApi.uploadImage(second.getPath(), cb))).get("id").getAsString();
        String caseId = data(call(cb -> CaseApi.addCase(patient, "李雷", "", "2023-05-06",
                "[{\"fieldName\":\"影像\",\"fieldType\":\"image\",\"imageValue\":\"" + kept + "," + dropped + ",\"}]", new ArrayList<BookLabelEntity>(), "", cb))).get("id").getAsString();

        // The edit and caseId extras open the saved case instead of a blank template. Its rows are
        // the header, the picture field and the complete row.
        AddCaseActivity edit = open(AddCaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCaseActivity.class)
                .putExtra("edit", true).putExtra("caseId", caseId));
        RecyclerView rows = edit.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 3);
        // The two stored pictures plus the add tile.
        assertEquals(3, grid(rows, 1).getChildCount());
        // Both old pictures stay checked and one new picture is added, so the grid shows four
        // tiles.
        pick(edit, grid(rows, 1), onField(kept), onField(dropped), picture());
        await(() -> grid(rows, 1).getChildCount() == 4);
        List<JsonObject> files = server.items("files");
        // The newly uploaded file is the last entry in the server's files list.
        String added = files.get(files.size() - 1).get("id").getAsString();
        // This pick leaves out the dropped id, so upLoadImage removes it and keeps the other two.
        // That leaves kept, added and the add tile: three tiles.
        pick(edit, grid(rows, 1), onField(kept), onField(added));
        await(() -> grid(rows, 1).getChildCount() == 3);

        // Confirming the delete through the dialog's tv_2 removes the first tile's file from the
        // server as well. Only the added id remains, written as "id,".
        click(grid(rows, 1).getChildAt(0).findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        await(() -> grid(rows, 1).getChildCount() == 2);
        assertFalse(server.items("files").stream().anyMatch(f -> f.get("id").getAsString().equals(kept)));
        click(rows.getChildAt(2).findViewById(R.id.rb_complete));
        await(edit::isFinishing);
        JsonObject saved = server.items("cases").stream().filter(c -> c.get("id").getAsString().equals(caseId)).findFirst().get();
        assertEquals(added + ",", form(saved).get(0).getImageValue());
    }

    /**
     * Opens the picker from the grid's last tile, which is the add tile, then answers the
     * start-for-result at once with the chosen media as PictureSelector's result.
     */
    private void pick(Activity screen, RecyclerView grid, LocalMedia... chosen) {
        forgetPictureTaps();
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_select_pic));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(chosen))));
    }

    /** A picture already on the field, as the picker hands it back still checked. */
    private static LocalMedia onField(String id) {
        LocalMedia media = new LocalMedia();
        // The path carries the file id rather than a file path, and checked marks the picture as
        // one the user kept.
        media.setPath(id);
        media.setChecked(true);
        return media;
    }

    /**
     * Returns the picture grid inside a given form row; its last child is the add tile.
     */
    private static RecyclerView grid(RecyclerView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.recyclerView);
    }

    /**
     * Hands the finished picker's result code and data back to the screen as the system would,
     * then runs the looper so the screen's result handling updates its rows. The picker must
     * already be finishing, having set its result.
     */
    private void returnTo(Activity screen, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * customizeFrom is stored as a JSON string inside the case, so it is parsed a second time into
     * the template fields.
     */
    private static List<FormFiledItem> form(JsonObject saved) {
        return new Gson().fromJson(saved.get("customizeFrom").getAsString(), new TypeToken<List<FormFiledItem>>() {}.getType());
    }
}
