/*
 * Drives CaseBaseActivity, the editor of a doctor's form template, and checks each change against
 * the fields the harness server stores for that doctor. Orders are read from the server by doctor
 * id, so the test first looks up the signed-in doctor. After a drag, the stored fieldOrder values
 * are renumbered 1..n in list order. An edit keeps a field's order, an added field takes the next
 * order, and a delete leaves the other orders unchanged. Edits and adds go through
 * CaseBaseSelectorActivity, and its result is fed back to the list screen by hand.
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.FormApi;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CaseBaseActivityTest extends AppHarness {

    /** The case template and its order rule: list, drag (fieldOrder renumbered 1..n), edit, add, delete, the 30 field cap. */
    @Test
    public void editsTheCaseTemplate() throws Exception {
        signIn("13900000341");
        // Kept in a static field so that orders() can filter the shared fields list down to this
        // doctor.
        doctor = server.items("doctors").stream().filter(d -> d.get("mobile").getAsString().equals("13900000341"))
                .findFirst().get().get("id").getAsInt();
        // The sparse orders 2, 4 and 6 let the check after the drag show that they are renumbered
        // to 1, 2 and 3.
        call(callback -> FormApi.addFormFiled("主诉", "text", 2, "", callback));
        call(callback -> FormApi.addFormFiled("症状", "single", 4, "咳嗽,发热", callback));
        call(callback -> FormApi.addFormFiled("既往史", "multiple", 6, "高血压,糖尿病", callback));
        CaseBaseActivity screen = open(CaseBaseActivity.class);
        SwipeRecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> rows(list).equals(List.of("主诉 文本输入", "症状 单项选择", "既往史 多项选择")));

        // The list's touch helper is private, so it is read by reflection and its move and state
        // listeners are called directly instead of simulating a touch drag.
        Field touch = SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        touch.setAccessible(true);
        DefaultItemTouchHelper helper = (DefaultItemTouchHelper) touch.get(list);
        // Adapter positions run one past the row order, so position 3 is the third field. Moving
        // it onto position 2 swaps the last two fields.
        helper.getOnItemMoveListener().onItemMove(list.findViewHolderForAdapterPosition(3), list.findViewHolderForAdapterPosition(2));
        // Reporting the idle state ends the drag, and the stored orders change after this call.
        helper.getOnItemStateChangedListener().onSelectedChanged(null, OnItemStateChangedListener.ACTION_STATE_IDLE);
        await(() -> orders().equals(List.of("主诉 1", "既往史 2", "症状 3")));
        assertEquals(List.of("主诉 文本输入", "既往史 多项选择", "症状 单项选择"), rows(list));

        click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_content));
        // peek, unlike get, leaves the started intent in place for follow to open.
        Intent editing = shadowOf(screen).peekNextStartedActivityForResult().intent;
        CaseBaseSelectorActivity edit = follow(screen, CaseBaseSelectorActivity.class);
        // The edit screen receives the field's options. Only the name changes here, and the field
        // keeps order 3.
        assertEquals("咳嗽,发热", editing.getStringExtra("options"));
        ((EditText) edit.findViewById(R.id.et_notice)).setText("主要症状");
        click(edit.findViewById(R.id.rb_complete));
        shadowOf(screen).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(() -> orders().equals(List.of("主诉 1", "既往史 2", "主要症状 3")));

        click(screen.findViewById(R.id.ll_add));
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Type item 3 is passed as the type extra, and the new field is listed as 图片上传.
        types.getListView().performItemClick(null, 3, 3);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent adding = shadowOf(screen).peekNextStartedActivityForResult().intent;
        CaseBaseSelectorActivity add = follow(screen, CaseBaseSelectorActivity.class);
        assertEquals(3, adding.getIntExtra("type", 0));
        ((EditText) add.findViewById(R.id.et_notice)).setText("检查单");
        click(add.findViewById(R.id.rb_complete));
        shadowOf(screen).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        await(() -> rows(list).size() == 4);
        assertEquals("检查单 图片上传", rows(list).get(3));
        // The new field takes order 4, one past the highest existing order.
        assertEquals("检查单 4", orders().get(3));

        // Position 1 is the first row. Deleting it leaves the remaining orders at 2, 3 and 4.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2));
        await(() -> rows(list).size() == 3);
        assertEquals(List.of("既往史 2", "主要症状 3", "检查单 4"), orders());

        // Adding 28 more fields brings the template to 31 rows, and the add click then shows the
        // cap toast instead of the type dialog.
        for (int i = 0; i < 28; i++) {
            call(callback -> FormApi.addFormFiled("字段", "text", 9, "", callback));
        }
        CaseBaseActivity full = open(CaseBaseActivity.class);
        SwipeRecyclerView fullList = full.findViewById(R.id.recycler_view);
        await(() -> rows(fullList).size() == 31);
        click(full.findViewById(R.id.ll_add));
        assertEquals("模板已达到添加上线", toast());
    }

    private static int doctor;

    /** This doctor's fields as "name order", by order. */
    private static List<String> orders() {
        // Sorting by fieldOrder compares the stored order itself, whatever order the server keeps
        // its items in.
        return server.items("fields").stream().filter(f -> f.get("doctorId").getAsInt() == doctor)
                .sorted(Comparator.comparingInt(f -> f.get("fieldOrder").getAsInt()))
                .map(f -> f.get("fieldName").getAsString() + " " + f.get("fieldOrder").getAsInt()).collect(Collectors.toList());
    }

    /** The field rows shown as "name type", top to bottom. */
    private static List<String> rows(RecyclerView list) {
        laidOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a tv_title view are skipped.
            if (title != null) {
                texts.add(title.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_type)).getText());
            }
        }
        return texts;
    }
}
