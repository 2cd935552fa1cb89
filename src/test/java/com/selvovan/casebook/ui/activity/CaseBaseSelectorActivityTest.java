/*
 * Drives the field-definition screen under Robolectric, checking validation, option editing and
 * the result it returns. The "type" extra chooses the kind of field. The tests expect type 1 to
 * return result code 11, type 2 to return 12 and type 3 to return 13. Options are added through an
 * input dialog opened from the list's footer row and removed through a confirmation dialog. The
 * result intent carries the title, the options joined by commas, and any id and order position
 * passed in.
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CaseBaseSelectorActivityTest extends AppHarness {

    /** A single choice field needs a name and options; options are added and deleted. */
    @Test
    public void returnsAChoiceFieldWithItsOptions() {
        // Type 1 is the single-choice mode, which the screen's title reflects.
        CaseBaseSelectorActivity screen = open(CaseBaseSelectorActivity.class, selector(1));
        assertEquals("单项选择", ((TextView) screen.findViewById(R.id.nav_title)).getText().toString());
        // Pressing complete with no name stops at the name prompt; once a name is set, the next
        // press stops at the missing options, so the name is checked before the options.
        click(screen.findViewById(R.id.rb_complete));
        assertEquals("请输入字段名称", toast());
        ((EditText) screen.findViewById(R.id.et_notice)).setText("血型");
        click(screen.findViewById(R.id.rb_complete));
        assertEquals("请添加选项", toast());

        for (String option : new String[]{"A型", "B型", "O型"}) {
            // The footer row is found by its ll_add marker, so the lookup still works after each
            // new option pushes the footer down.
            click(row(screen, "ll_add").findViewById(R.id.ll_add));
            AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
            Button ok = input.getButton(DialogInterface.BUTTON_POSITIVE);
            // The dialog's OK button starts disabled and only becomes usable once the dialog's
            // input, its first child view, holds text.
            assertFalse(ok.isEnabled());
            ((EditText) ((ViewGroup) shadowOf(input).getView()).getChildAt(0)).setText(option);
            ok.performClick();
            // Lets the main looper run so the new row is laid out before the next pass looks for
            // the footer.
            idle();
        }
        click(row(screen, "B型").findViewById(R.id.iv_delete));
        // tv_2 is the confirming button of the delete dialog, as the following row check shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        // Rows keep insertion order with the footer last, so deleting the middle option leaves the
        // other two in order.
        assertEquals(List.of("A型", "O型", "ll_add"), rows(screen));

        click(screen.findViewById(R.id.rb_complete));
        assertEquals(11, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("血型", result.getStringExtra("title"));
        // Options are joined with a bare comma, and id is 0 because no id extra was passed in.
        assertEquals("A型,O型", result.getStringExtra("options"));
        assertEquals(0, result.getIntExtra("id", 0));
    }

    /** An image field shows its tip; an edited multiple choice field keeps its id and order. */
    @Test
    public void editsImageAndMultipleFields() {
        // Type 3 is an image field; it shows the image tip and completes with a name alone,
        // without options.
        CaseBaseSelectorActivity image = open(CaseBaseSelectorActivity.class, selector(3));
        assertEquals(View.VISIBLE, image.findViewById(R.id.tv_image_tip).getVisibility());
        ((EditText) image.findViewById(R.id.et_notice)).setText("检查单");
        click(image.findViewById(R.id.rb_complete));
        assertEquals(13, shadowOf(image).getResultCode());
        assertEquals("检查单", shadowOf(image).getResultIntent().getStringExtra("title"));

        CaseBaseSelectorActivity multiple = open(CaseBaseSelectorActivity.class, selector(2)
                .putExtra("options", "头痛,乏力").putExtra("id", 7).putExtra("orderPosition", 2).putExtra("filedName", "症状"));
        assertEquals(View.GONE, multiple.findViewById(R.id.tv_image_tip).getVisibility());
        assertEquals("症状", ((EditText) multiple.findViewById(R.id.et_notice)).getText().toString());
        assertEquals(List.of("头痛", "乏力", "ll_add"), rows(multiple));
        click(row(multiple, "头痛").findViewById(R.id.iv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        click(multiple.findViewById(R.id.rb_complete));
        assertEquals(12, shadowOf(multiple).getResultCode());
        Intent result = shadowOf(multiple).getResultIntent();
        assertEquals("乏力", result.getStringExtra("options"));
        // id and orderPosition pass through unchanged, so an edited field keeps its identity and
        // place.
        assertEquals(7, result.getIntExtra("id", 0));
        assertEquals(2, result.getIntExtra("orderPosition", 0));
    }

    /**
     * Builds a launch intent that carries only the type; callers add further extras to it.
     */
    private static Intent selector(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), CaseBaseSelectorActivity.class).putExtra("type", type);
    }

    /** The option texts shown, "-" for the empty row, then "ll_add" for the footer. */
    private static List<String> rows(CaseBaseSelectorActivity screen) {
        // Reads children only after laidOut, so the list reflects the adapter's current rows.
        RecyclerView list = laidOut(screen.findViewById(R.id.recycler));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // The footer check comes first, so a footer is reported as "ll_add" even if it holds
            // other views; any other row without a tv_title is reported as "-".
            if (list.getChildAt(i).findViewById(R.id.ll_add) != null) {
                texts.add("ll_add");
            } else {
                texts.add(title != null ? title.getText().toString() : "-");
            }
        }
        return texts;
    }

    /**
     * Because rows walks the children in the same order, the index of a text in that list is also
     * its child index; a text not shown gives -1, and getChildAt then returns null.
     */
    private static View row(CaseBaseSelectorActivity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        return list.getChildAt(rows(screen).indexOf(text));
    }
}
