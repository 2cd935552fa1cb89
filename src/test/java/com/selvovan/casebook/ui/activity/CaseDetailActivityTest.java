/*
 * Tests the case detail screen against the harness server. Each test first creates a patient, two
 * labels, optional uploaded images and a case through the API wrappers. It then opens the detail
 * by caseId and reads the rows of its list: a header with name, date and label tags, followed by
 * one row per form field. The screen reloads when the edit screen it starts returns 200. The
 * second test edits a field value through AddCaseActivity and then deletes the case, after which
 * the detail closes.
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.Entity.BookLabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.api.LabelsApi;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.view.ListEditView;
import com.selvovan.casebook.view.RightFlowTagLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CaseDetailActivityTest extends AppHarness {

    /** Header (name, date, label tags), field rows, image grid preview with all pictures, name opens the patient, a reload without pictures empties the grid; a case without fields shows the header alone. */
    @Test
    public void showsTheCase() throws IOException {
        signIn("13702000061");
        // The new patient's id is kept as a string because addCase and the caseId extra take
        // strings.
        String patient = data(call(cb -> PatientApi.addPatient("王芳", "", "", "", 2, "", "", "", "", "", cb))).get("id").getAsString();
        String a = image(), b = image();
        // The image value lists two uploaded ids with a trailing comma; the grid later shows
        // exactly two pictures, so the empty piece after the last comma adds none.
        String caseId = addCase(patient, "王芳", "[{\"fieldName\":\"主诉\",\"fieldType\":\"text\",\"value\":\"头痛三天\"},"
                + "{\"fieldName\":\"既往史\",\"fieldType\":\"text\",\"value\":\"\"},"
                + "{\"fieldName\":\"影像\",\"fieldType\":\"image\",\"imageValue\":\"" + a + "," + b + ",\"}]");

        CaseDetailActivity detail = open(CaseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class).putExtra("caseId", caseId));
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        // Four rows means the header plus one row for each of the three fields.
        await(() -> rows.getChildCount() == 4);
        String top = texts(rows.getChildAt(0));
        // The stored date is shown in the header in a year-month-day form.
        assertTrue(top, top.contains("王芳") && top.contains("2023年05月06日"));
        RightFlowTagLayout tags = rows.getChildAt(0).findViewById(R.id.flowlayout_display);
        // Each expected string is each text followed by "|"; the tags appear in the order the
        // labels were attached.
        assertEquals("高血压|随访|", texts(tags));
        assertEquals("主诉|头痛三天|", texts(rows.getChildAt(1)));
        // A field with an empty value shows "-".
        assertEquals("既往史|-|", texts(rows.getChildAt(2)));

        RecyclerView grid = rows.getChildAt(3).findViewById(R.id.recyclerView);
        assertEquals(2, grid.getChildCount());
        // Tapping the second picture opens the preview at position 1 with every picture of the
        // field, not only the tapped one.
        click(grid.getChildAt(1));
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        List<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        assertEquals(2, shown.size());
        // Preview paths end with "/files/" plus the image id.
        assertTrue(shown.get(0).getPath().endsWith("/files/" + a));

        rows.getChildAt(0).findViewById(R.id.item_name).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(PatientDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The header name opens the patient, passing the id as an int parsed from the string id.
        assertEquals(Integer.parseInt(patient), opened.getIntExtra("id", 0));

        // Leaves the case with a single image field and no pictures, so the reload can be told
        // apart from the first load.
        call(cb -> CaseApi.updateCase(caseId, patient, "王芳", "", "2023-05-06",
                "[{\"fieldName\":\"影像\",\"fieldType\":\"image\",\"imageValue\":\"\"}]", new ArrayList<>(), "", cb));
        click(detail.findViewById(R.id.nav_right_text));
        // Answers the edit screen that nav_right_text started with result 200, which makes the
        // detail fetch the case again.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, 200, null);
        await(() -> rows.getChildCount() == 2 && texts(rows.getChildAt(1)).equals("影像|-|"));
        // An image field without pictures shows "-" and an empty grid.
        assertEquals(0, ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recyclerView)).getChildCount());

        // A form of "[]" gives a case with no fields, so only the header row appears.
        String bare = addCase(patient, "王芳", "[]");
        RecyclerView header = open(CaseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class)
                .putExtra("caseId", bare)).findViewById(R.id.recyclerView);
        await(() -> texts(header).contains("王芳"));
        assertEquals(1, header.getChildCount());
    }

    /** 编辑 opens the case form, a changed value comes back (200) and the detail reloads; 删除 removes it and closes the detail. */
    @Test
    public void editsAndDeletesTheCase() {
        signIn("13702000062");
        String patient = data(call(cb -> PatientApi.addPatient("李雷", "", "", "", 1, "", "", "", "", "", cb))).get("id").getAsString();
        String caseId = addCase(patient, "李雷", "[{\"fieldName\":\"主诉\",\"fieldType\":\"text\",\"value\":\"咳嗽\"},"
                + "{\"fieldName\":\"诊断\",\"fieldType\":\"single\",\"options\":\"感冒,肺炎\",\"value\":\"感冒\"}]");

        // Opened without a caseId, the edit button shows a load-failure toast instead of opening
        // the form.
        CaseDetailActivity empty = open(CaseDetailActivity.class);
        click(empty.findViewById(R.id.nav_right_text));
        assertEquals("获取病历失败", toast());

        CaseDetailActivity detail = open(CaseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class).putExtra("caseId", caseId));
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 3);
        click(detail.findViewById(R.id.nav_right_text));
        AddCaseActivity edit = follow(detail, AddCaseActivity.class);
        RecyclerView form = edit.findViewById(R.id.recyclerView);
        // The form's rows are read by index: row 1 holds the text field and row 3 holds the
        // complete button.
        await(() -> form.getChildCount() == 4);
        EditText text = ((ListEditView) form.getChildAt(1).findViewById(R.id.item_edit)).getEdittext();
        // Focus is taken before the text is set, as happens when a user types into the field.
        text.requestFocus();
        text.setText("咳嗽一周");
        click(form.getChildAt(3).findViewById(R.id.rb_complete));
        await(edit::isFinishing);
        assertEquals(200, shadowOf(edit).getResultCode());
        // The server keeps the form as a JSON string in customizeFrom, so the saved value is found
        // by substring.
        assertTrue(server.items("cases").stream().anyMatch(c -> c.get("customizeFrom").getAsString().contains("\"value\":\"咳嗽一周\"")));

        // The edit screen's own intent is passed back with 200, and the detail reloads; the label
        // tags survive the edit.
        shadowOf(detail).receiveResult(edit.getIntent(), 200, null);
        await(() -> texts(rows.getChildAt(1)).equals("主诉|咳嗽一周|"));
        assertEquals("高血压|随访|", texts(rows.getChildAt(0).findViewById(R.id.flowlayout_display)));

        click(detail.findViewById(R.id.nav_right_text));
        AddCaseActivity delete = follow(detail, AddCaseActivity.class);
        // On the form, nav_right_text deletes the case after confirmation through tv_2.
        click(delete.findViewById(R.id.nav_right_text));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        await(delete::isFinishing);
        assertFalse(server.items("cases").stream().anyMatch(c -> c.get("id").getAsString().equals(caseId)));
        // The delete screen's result code is forwarded, and the detail finishes because its case
        // is gone.
        shadowOf(detail).receiveResult(delete.getIntent(), shadowOf(delete).getResultCode(), null);
        assertTrue(detail.isFinishing());
    }

    /**
     * Each call creates two new labels before the case, so repeated calls add duplicate label
     * names on the server. The label ids are placed as JSON numbers and turned into
     * BookLabelEntity objects by Gson. The date is always fixed.
     */
    private String addCase(String patient, String name, String form) {
        String high = data(call(cb -> LabelsApi.addLabels("高血压", 1, cb))).get("id").getAsString();
        String visit = data(call(cb -> LabelsApi.addLabels("随访", 2, cb))).get("id").getAsString();
        List<BookLabelEntity> labels = new Gson().fromJson("[{\"labelId\":" + high + ",\"labelName\":\"高血压\"},{\"labelId\":" + visit + ",\"labelName\":\"随访\"}]",
                new TypeToken<List<BookLabelEntity>>() {}.getType());
        return data(call(cb -> CaseApi.addCase(patient, name, "", "2023-05-06", form, labels, "", cb))).get("id").getAsString();
    }

    private String image() throws IOException {
        // The harness picture's local path is uploaded, and the returned image id is what fields
        // refer to.
        LocalMedia file = picture();
        return data(call(cb -> ImageApi.uploadImage(file.getPath(), cb))).get("id").getAsString();
    }
}
