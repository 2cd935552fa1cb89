/*
 * Checks the patient picker activity from start to finish. It first opens the picker while offline
 * and expects the failure toast. It then adds two patients through the API, reopens the picker and
 * waits until the adapter holds both patients under their index letters. Clicking the first
 * patient row must set result code 200 and return that patient's name, server id and avatar id in
 * the result intent.
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.PatientApi;

import java.io.IOException;

import org.junit.Test;

public class PatientListActivityTest extends AppHarness {

    /** The picker tells when the list fails; it lists the patients by letter and returns the chosen one with 200. */
    @Test
    public void returnsThePickedPatient() throws IOException {
        signIn("13900000331");
        offline(() -> {
            open(PatientListActivity.class);
            settle();
        });
        assertEquals("服务器异常，请等待。", toast());
        call(callback -> PatientApi.addPatient("孙丽", "12", null, null, 0, null, null, null, null, null, callback));
        call(callback -> PatientApi.addPatient("周强", null, null, null, 0, null, null, null, null, null, callback));
        PatientListActivity picker = open(PatientListActivity.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.indexableLayout)).getChildAt(0);
        // Four items are one letter header plus one patient row for each of the two patients.
        await(() -> list.getAdapter().getItemCount() == 4);
        laidOut(list);
        // Child 0 is the first letter header, child 1 that patient's row and child 2 the next
        // header, so the rows are grouped and sorted by letter.
        assertEquals("S", ((TextView) list.getChildAt(0).findViewById(R.id.tv_index)).getText().toString());
        assertEquals("Z", ((TextView) list.getChildAt(2).findViewById(R.id.tv_index)).getText().toString());
        assertEquals("孙丽", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(200, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("孙丽", result.getStringExtra("name"));
        // The picked patient is the second-to-last one added, so its id is read from the
        // next-to-last stored patient on the server.
        assertEquals(server.items("patients").get(server.items("patients").size() - 2).get("id").getAsString(),
                result.getStringExtra("id"));
        assertEquals("12", result.getStringExtra("avatarId"));
    }
}
