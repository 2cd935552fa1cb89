/*
 * Drives the case list page inside the main activity against the test server. seed signs in,
 * creates two labels, two patients and fifty-one cases, and stores the newest case's id in first.
 * The first test covers the first page of fifty, load-more, title search, the label filter panel,
 * a thumbnail preview, a row click and the add button. The second covers how refresh and load-more
 * replace, append or keep rows. Both tests reach the page through page(), count rows through the
 * adapter and call later() to move the main looper's clock so delayed work, such as the refresh
 * layout finishing, can run.
 */
package com.selvovan.casebook.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.Entity.BookLabelEntity;
import com.selvovan.casebook.MainActivity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.api.LabelsApi;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.ui.activity.AddCaseActivity;
import com.selvovan.casebook.ui.activity.CaseDetailActivity;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Runs on a 400 by 1200 dp screen, which decides how many rows are laid out at a time.
 */
@Config(qualifiers = "w400dp-h1200dp")
public class CaseListFragmentTest extends AppHarness {
    /**
     * Id of the last case seed creates; it has the latest date, and the tests expect it in the top
     * row. Each seed call reassigns it.
     */
    private String first;

    /** First page of 50, load more, search, label filter and 全部, a row opens its case, the image thumbnails preview their own field, the add button opens the form. */
    @Test
    public void listsSearchesFiltersAndOpensCases() {
        seed("13702000031");
        MainActivity main = open(MainActivity.class);
        View page = page(main);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Fifty rows here means the first page holds at most fifty of the fifty-one seeded cases.
        await(() -> count(list) == 50);
        // The top row is the latest-dated case, so the list is newest first; the row texts are
        // checked as one string separated by bars.
        assertTrue(texts(list.getChildAt(0)).startsWith("李雷|2023年06月02日|"));

        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more brings the one remaining case: 50 plus 1.
        await(() -> count(list) == 51);

        ((EditText) page.findViewById(R.id.edit_title)).setText("头痛");
        click(page.findViewById(R.id.rb_complete));
        // The title search keeps only the two cases whose text field was seeded with the search
        // word.
        await(() -> count(list) == 2);

        ((EditText) page.findViewById(R.id.edit_title)).setText("");
        // Clearing the box reloads the full first page without pressing the search button.
        await(() -> count(list) == 50);
        click(page.findViewById(R.id.nav_right_image));
        RecyclerView labels = page.findViewById(R.id.label_recyclerview);
        View panel = (View) labels.getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel lists an entry for all labels first, followed by the two seeded labels.
        await(() -> texts(labels).equals("全部|高血压|随访|"));
        // Child 2 is the second seeded label, which only the last two cases carry. Picking it
        // hides the panel and leaves two rows.
        click(labels.getChildAt(2));
        assertEquals(View.GONE, panel.getVisibility());
        await(() -> count(list) == 2);
        click(page.findViewById(R.id.nav_right_image));
        // The first entry clears the filter and brings back the first page.
        click(labels.getChildAt(0));
        await(() -> count(list) == 50);

        // The thumbnail is taken from the top case's nested image list. Its first image field
        // holds two file ids, so the preview must open at position 1 with only that field's two
        // images, the second ending in its own id.
        click(list.getChildAt(0).findViewById(R.id.recyclerView).findViewById(R.id.radius_Iv_2));
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
        List<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        assertTrue(shown.size() == 2 && shown.get(1).getPath().endsWith("/files/8"));

        click(list.getChildAt(0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first, opened.getStringExtra("caseId"));

        // The add button is found by searching backwards for a visible ImageView directly under
        // the content view.
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof ImageView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                content.getChildAt(i).performClick();
                break;
            }
        }
        assertEquals(AddCaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Paging rules: page 1 replaces the rows (a case without fields listed too), later pages append, paging stops at the total, an empty later page keeps the rows, an empty first page empties the list and ends the refresh, an answer after leaving is dropped. */
    @Test
    public void pagesReplaceAppendStopAndEmpty() {
        // seed returns the patient that owns the two latest cases.
        String patient = seed("13702000032");
        MainActivity main = open(MainActivity.class);
        View page = page(main);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        await(() -> count(list) == 50);
        refresh.autoLoadMore();
        await(() -> count(list) == 51);
        // Lets the load finish. With 51 of 51 cases shown, a further load-more must be refused.
        later();
        assertFalse(refresh.autoLoadMore());

        // This case has no label, an empty form and a date after every seeded case, so it sorts to
        // the top. It shows that a case without fields is still listed.
        String han = addCase(patient, "韩梅", "2023-07-01", "", "[]");
        refresh.autoRefresh();
        await(() -> texts(list.getChildAt(0)).startsWith("韩梅|"));
        // The refresh reloads page 1 and replaces the rows, so 50 rows remain even though the
        // server now holds 52 cases.
        assertEquals(50, count(list));
        later();
        refresh.autoLoadMore();
        // Loading more appends the remaining two cases.
        await(() -> count(list) == 52);
        refresh.autoRefresh();
        // Refreshing again replaces the rows with page 1 only.
        await(() -> count(list) == 50);
        later();
        call(cb -> CaseApi.deleteCase(han, cb));
        call(cb -> CaseApi.deleteCase(first, cb));
        // After the two deletions the server holds exactly fifty cases, so the second page comes
        // back empty. The rows must stay at fifty and the load must still end.
        refresh.autoLoadMore();
        await(() -> {
            // The clock is advanced inside the wait so that each check gives the delayed finish
            // time to run.
            later();
            return refresh.getState() == RefreshState.None;
        });
        assertEquals(50, count(list));

        ((EditText) page.findViewById(R.id.edit_title)).setText("无此病历");
        click(page.findViewById(R.id.rb_complete));
        // A search with no match leaves only the placeholder row with the empty-list text.
        await(() -> texts(list).equals("您暂时没有患者病历|"));
        later();
        // A refresh must still start and finish when the first page is empty.
        assertTrue(refresh.autoRefresh());
        await(() -> {
            later();
            return refresh.getState() == RefreshState.None;
        });

        // The update event is posted and the activity is closed at once. The answer then arrives
        // after leaving, and the test expects it to be dropped.
        EventBus.getDefault().post("updateCase");
        close(main);
        settle();
    }

    /**
     * Creates 49 older cases for the first patient with the first label. It then creates two cases
     * for the second patient with the second label; the last one has two image fields, a text
     * field and a text field without a value.
     */
    private String seed(String mobile) {
        signIn(mobile);
        String high = data(call(cb -> LabelsApi.addLabels("高血压", 1, cb))).get("id").getAsString();
        String visit = data(call(cb -> LabelsApi.addLabels("随访", 2, cb))).get("id").getAsString();
        String wang = data(call(cb -> PatientApi.addPatient("王芳", "", "", "", 2, "", "", "", "", "", cb))).get("id").getAsString();
        String li = data(call(cb -> PatientApi.addPatient("李雷", "", "", "", 1, "", "", "", "", "", cb))).get("id").getAsString();
        for (int i = 0; i < 49; i++) {
            addCase(wang, "王芳", "2023-01-01", high + ",高血压", "[{\"fieldName\":\"主诉\",\"fieldType\":\"text\",\"value\":\"咳嗽\"}]");
        }
        addCase(li, "李雷", "2023-06-01", visit + ",随访", "[{\"fieldName\":\"主诉\",\"fieldType\":\"text\",\"value\":\"头痛\"}]");
        first = addCase(li, "李雷", "2023-06-02", visit + ",随访", "[{\"fieldName\":\"影像\",\"fieldType\":\"image\",\"imageValue\":\"7,8,\"},"
                + "{\"fieldName\":\"主诉\",\"fieldType\":\"text\",\"value\":\"头痛\"},{\"fieldName\":\"诊断\",\"fieldType\":\"text\"},"
                + "{\"fieldName\":\"复查\",\"fieldType\":\"image\",\"imageValue\":\"9,\"}]");
        return li;
    }

    private String addCase(String patient, String name, String date, String label, String form) {
        // A label is passed as "id,name". An empty string splits into one empty part, and that
        // part is never used.
        String[] parts = label.split(",");
        // For example "3,abc" becomes the JSON [{"labelId":3,"labelName":"abc"}] and a one-item
        // BookLabelEntity list; an empty label gives an empty list.
        List<BookLabelEntity> labels = new Gson().fromJson(label.isEmpty() ? "[]" : "[{\"labelId\":" + parts[0] + ",\"labelName\":\"" + parts[1] + "\"}]",
                new TypeToken<List<BookLabelEntity>>() {}.getType());
        // Returns the new case's id from the response data.
        return data(call(cb -> CaseApi.addCase(patient, name, "", date, form, labels, "", cb))).get("id").getAsString();
    }

    private static View page(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CaseListFragment) {
                return fragment.getView();
            }
        }
        // Fails the test when the main activity holds no case list fragment.
        throw new AssertionError("no case list");
    }

    private static int count(RecyclerView list) {
        // Counts adapter items, which include the placeholder row, rather than laid-out children.
        return list.getAdapter().getItemCount();
    }

    private static void later() {
        // Moves the main looper's clock forward two seconds and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
