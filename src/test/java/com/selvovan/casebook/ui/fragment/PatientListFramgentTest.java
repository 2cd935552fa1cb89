/*
 * Tests the patient list page inside the main activity and the patient picker activity against the
 * test server. The first test adds patients, one with an uploaded avatar. It checks index letters
 * and names through rows(), the loaded avatar through avatar(), search, a refresh including an
 * offline one, opening a patient, and the add button followed by a reload when the form returns.
 * The second test adds 501 patients and checks that both screens list every one. Helpers find the
 * page fragment and the add button, and read patient ids from the server's stored items.
 */
package com.selvovan.casebook.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.MainActivity;
import com.selvovan.casebook.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.ui.activity.AddPatientActivity;
import com.selvovan.casebook.ui.activity.PatientDetailActivity;
import com.selvovan.casebook.ui.activity.PatientListActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class PatientListFramgentTest extends AppHarness {

    /** Index letters, avatars, search, refresh (a failed one ends too), open a patient, add button and its reload; an answer after leaving is dropped. */
    @Test
    public void listsSearchesOpensAndAddsPatients() throws IOException {
        signIn("13900000301");
        addPatient("王伟");
        LocalMedia face = picture();
        // Uploads a picture and uses the returned file id as the next patient's avatar id.
        String avatar = data(call(callback -> ImageApi.uploadImage(face.getPath(), callback))).get("id").getAsString();
        call(callback -> PatientApi.addPatient("李娜", avatar, null, null, 0, null, null, null, null, null, callback));
        MainActivity main = open(MainActivity.class);
        View page = patientPage(main).getView();
        // Rows are read top to bottom as a letter header followed by the names under it.
        await(() -> rows(page).equals(List.of("L", "李娜", "W", "王伟")));
        // Waits until the first patient's avatar is no longer the default resource, which means
        // the uploaded image has loaded.
        await(() -> shadowOf(avatar(page)).getCreatedFromResId() != R.mipmap.patient_avatar);
        Drawable loaded = avatar(page);

        EditText search = page.findViewById(R.id.edit_title);
        search.setText("王");
        click(page.findViewById(R.id.rb_complete));
        // The search rebuilds the list, so the first row's drawable must be a different object
        // from the one kept before.
        await(() -> rows(page).equals(List.of("W", "王伟")) && avatar(page) != loaded);
        search.setText("赵");
        click(page.findViewById(R.id.rb_complete));
        // A search with no match shows the no-data view instead of rows.
        await(() -> page.findViewById(R.id.nodata_ll).getVisibility() == View.VISIBLE);
        assertEquals("暂无患者", ((TextView) page.findViewById(R.id.nodata_text)).getText().toString());
        search.setText("");
        // Clearing the box reloads all four rows without pressing the search button.
        await(() -> rows(page).size() == 4);

        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // A refresh that fails while offline must still end, and the four rows must stay.
        offline(() -> {
            refresh.autoRefresh();
            await(() -> {
                later();
                return refresh.getState() == RefreshState.None;
            });
        });
        assertEquals(4, rows(page).size());
        addPatient("陈静");
        refresh.autoRefresh();
        // The refresh is given time to finish before the new patient is expected under its own
        // letter.
        later();
        await(() -> rows(page).equals(List.of("C", "陈静", "L", "李娜", "W", "王伟")));

        RecyclerView list = (RecyclerView) ((ViewGroup) page.findViewById(R.id.indexableLayout)).getChildAt(0);
        // Only laid-out children are searched, so the patient row must be on screen to be clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("李娜")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the id as an int. It is compared with the last stored patient
        // of that name.
        assertEquals(patientId("李娜"), detail.getIntExtra("id", 0));

        // Switching to the patient tab makes that page's add button the visible one.
        click(main.findViewById(R.id.ll_patient));
        click(addButton(main));
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddPatientActivity.class.getName(), started.getComponent().getClassName());
        addPatient("阿明");
        // Returning result code 10 from the add form makes the page reload. The patient added in
        // the meantime appears, giving eight rows: four letters and four names, with the new name
        // second.
        shadowOf(main).receiveResult(started, 10, null);
        await(() -> rows(page).size() == 8 && rows(page).get(1).equals("阿明"));

        // The update event is followed at once by closing the activity, so the answer comes after
        // leaving and must be dropped.
        EventBus.getDefault().post("updatePatient");
        close(main);
        settle();
    }

    /** Paging rule: the patient page chains pages of 300 and the picker pages of 500, keeping full pages. */
    @Test
    public void listsEveryPageOfPatients() {
        signIn("13900000302");
        // The count lives in an array because the anonymous callback can only change state it does
        // not reassign.
        int[] done = new int[1];
        // All 501 requests are started without waiting; each success bumps the count, and any
        // error fails the test.
        for (int i = 0; i < 501; i++) {
            PatientApi.addPatient("患者" + i, null, null, null, 0, null, null, null, null, null, new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    done[0]++;
                }

                @Override
                public void onError(int code, String message) {
                    fail(message);
                }
            });
        }
        await(() -> done[0] == 501);
        MainActivity main = open(MainActivity.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) patientPage(main).getView().findViewById(R.id.indexableLayout)).getChildAt(0);
        await(() -> list.getAdapter().getItemCount() > 1);
        // All names share one first character, so there is a single header plus 501 rows. Since
        // 501 is more than one page of 300, pages must be chained.
        assertEquals(1 + 501, list.getAdapter().getItemCount());

        PatientListActivity picker = open(PatientListActivity.class);
        RecyclerView rows = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.indexableLayout)).getChildAt(0);
        await(() -> rows.getAdapter().getItemCount() > 1);
        // 501 is also more than one page of 500, so the picker must chain pages too.
        assertEquals(1 + 501, rows.getAdapter().getItemCount());
    }

    /** The avatar shown in the first patient row. */
    private static Drawable avatar(View page) {
        RecyclerView list = laidOut((RecyclerView) ((ViewGroup) page.findViewById(R.id.indexableLayout)).getChildAt(0));
        // Child 1 is the first patient row, because child 0 is its letter header.
        return ((ImageView) list.getChildAt(1).findViewById(R.id.patient_avatar)).getDrawable();
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void addPatient(String name) {
        call(callback -> PatientApi.addPatient(name, null, null, null, 0, null, null, null, null, null, callback));
    }

    private static int patientId(String name) {
        // reduce keeps the last match, so the newest patient with that name wins. get throws when
        // no patient matches.
        return server.items("patients").stream().filter(p -> p.get("name").getAsString().equals(name))
                .reduce((a, b) -> b).get().get("id").getAsInt();
    }

    private static Fragment patientPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PatientListFramgent) {
                return fragment;
            }
        }
        throw new AssertionError("no patient page");
    }

    private static ImageView addButton(MainActivity main) {
        FrameLayout content = main.findViewById(android.R.id.content);
        ImageView last = null;
        // Keeps the last visible ImageView directly under the content view; it stays null when
        // none is visible.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                last = (ImageView) content.getChildAt(i);
            }
        }
        return last;
    }

    /** The index letters and names shown, top to bottom. */
    private static List<String> rows(View page) {
        RecyclerView list = laidOut((RecyclerView) ((ViewGroup) page.findViewById(R.id.indexableLayout)).getChildAt(0));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView letter = list.getChildAt(i).findViewById(R.id.tv_index);
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // A header row has an index letter view and a patient row has a name view, so each row
            // adds exactly one text.
            texts.add((letter != null ? letter : name).getText().toString());
        }
        return texts;
    }
}
