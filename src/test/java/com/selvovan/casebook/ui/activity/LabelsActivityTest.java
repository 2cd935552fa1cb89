/*
 * Tests the label picker. It shows that a label can still be added when the first list load failed
 * offline. A second screen marks the labels named in its "label" extra as selected, refuses empty
 * input in the add dialog, and deletes a label by long press with confirmation. On commit it
 * finishes with result 201, carrying the selected labels as JSON under "labels".
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.LabelsApi;
import com.selvovan.casebook.view.LabelsFlowTagLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LabelsActivityTest extends AppHarness {

    /** Add after a list that failed to load; the list with the passed labels checked, add (empty input refused), delete by long press, two chosen and committed (201, JSON). */
    @Test
    public void addsDeletesAndReturnsTheChosenLabels() throws IOException {
        signIn("13702000071");
        // A one-element array lets the lambda run by offline hand back the screen it opens.
        LabelsActivity[] unloaded = new LabelsActivity[1];
        offline(() -> {
            unloaded[0] = open(LabelsActivity.class);
            settle();
        });
        // The add button still works after a failed load, and the list then shows just the new
        // label.
        click(unloaded[0].findViewById(R.id.add));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(first).getView()).getChildAt(0)).setText("高血压");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> names(unloaded[0].findViewById(R.id.flowTag)).equals("[高血压]"));
        // Two more labels are added through the API, so the fresh screen lists all three in
        // creation order.
        call(cb -> LabelsApi.addLabels("糖尿病", 1, cb));
        call(cb -> LabelsApi.addLabels("随访", 1, cb));
        LabelsActivity screen = open(LabelsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LabelsActivity.class)
                .putExtra("label", "[{\"labelName\":\"随访\"}]"));
        LabelsFlowTagLayout flow = screen.findViewById(R.id.flowTag);
        await(() -> names(flow).equals("[高血压, 糖尿病, 随访]"));
        assertTrue(flow.getChildAt(2).isSelected());
        assertFalse(flow.getChildAt(0).isSelected());

        click(screen.findViewById(R.id.add));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Confirm stays disabled while the input is empty and turns on as soon as text is set.
        assertFalse(confirm.isEnabled());
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("复诊");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        await(() -> names(flow).equals("[高血压, 糖尿病, 随访, 复诊]"));

        // A long press on the second tag asks for confirmation; after tv_2 the tag is gone from
        // both the list and the server.
        flow.getChildAt(1).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        await(() -> names(flow).equals("[高血压, 随访, 复诊]"));
        assertFalse(server.items("labels").stream().anyMatch(l -> l.get("labelName").getAsString().equals("糖尿病")));

        // The list is now three tags; clicking the first and the third selects them.
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        click(screen.findViewById(R.id.commit));
        assertTrue(screen.isFinishing());
        assertEquals(201, shadowOf(screen).getResultCode());
        List<LabelEntity> chosen = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("labels"),
                new TypeToken<List<LabelEntity>>() {}.getType());
        // The result holds the two labels in list order.
        assertEquals(2, chosen.size());
        assertEquals("高血压", chosen.get(0).getLabelName());
        assertEquals("复诊", chosen.get(1).getLabelName());
    }

    /**
     * Collects each tag's text and returns the list's toString form, for example "[a, b]".
     */
    private static String names(LabelsFlowTagLayout flow) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            names.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return names.toString();
    }
}
