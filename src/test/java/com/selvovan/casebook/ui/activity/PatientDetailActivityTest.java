/*
 * Tests the patient detail screen. It seeds two patients, one with every field and an uploaded
 * avatar and one with none, plus four cases for the first. It checks that empty fields show "-"
 * and that filled ones are formatted. Phone, SMS, avatar and chat-id actions each start the
 * expected intent or use the clipboard. The case list loads in pages of three and ends its refresh
 * when there are no cases. An edit round trip updates the shown value once the edit result is
 * forwarded.
 */
package com.selvovan.casebook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.selvovan.casebook.AppHarness;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.utils.TimeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PatientDetailActivityTest extends AppHarness {

    /** Fields, dial, SMS, WeChat copy, avatar preview, cases paged by 3 (none: the notice, refresh ended), and edit. */
    @Test
    public void showsAndActsOnAPatient() throws IOException {
        signIn("13900000321");
        LocalMedia png = picture();
        // Here the raw string returned by call is parsed into ImageEntity with Gson to read the
        // uploaded id.
        String avatar = new Gson().fromJson((String) call(callback -> ImageApi.uploadImage(png.getPath(), callback)),
                com.selvovan.casebook.Entity.ImageEntity.class).getId();
        call(callback -> PatientApi.addPatient("赵敏", avatar, "13712345678", "zhaomin88", 2, "1992-07-09",
                "165", "50", "上海", "过敏", callback));
        // The second patient passes null for every optional field, so each detail row must fall
        // back to "-".
        call(callback -> PatientApi.addPatient("钱多", null, null, null, 0, null, null, null, null, null, callback));
        // The patient ids are read from the server's stored items because addPatient's reply is
        // not kept here.
        int first = id("赵敏");
        for (int i = 1; i <= 4; i++) {
            // The day is built by appending the single digit i, giving four distinct dates
            // 2024-01-01 to 2024-01-04.
            String day = "2024-01-0" + i;
            call(callback -> CaseApi.addCase(first + "", "赵敏", avatar, day,
                    "[{\"fieldName\":\"主诉\",\"fieldType\":\"text\",\"value\":\"头痛\"}]", new ArrayList<>(), "", callback));
        }

        PatientDetailActivity bare = open(PatientDetailActivity.class, detail(id("钱多")));
        await(() -> text(bare, R.id.doctor_name).equals("钱多"));
        for (int row : new int[]{R.id.item_mobile, R.id.item_wx, R.id.item_sex, R.id.item_age, R.id.item_height,
                R.id.item_width, R.id.item_address, R.id.item_remark}) {
            assertEquals("-", content(bare, row));
        }
        // Without a mobile number, tapping the phone row shows a toast instead of dialling.
        click(bare.findViewById(R.id.ll_moblie));
        assertEquals("请填写患者手机号", toast());
        click(bare.findViewById(R.id.tv_case));
        CaseListActivity none = follow(bare, CaseListActivity.class);
        SmartRefreshLayout noneRefresh = none.findViewById(R.id.refreshLayout);
        // With no cases, the list holds only the empty-list notice.
        await(() -> texts(none.findViewById(R.id.recyclerView)).equals("您暂时没有患者病历|"));
        // The main looper is run on for two seconds before asking for a refresh; autoRefresh must
        // report that it started, and the loop keeps idling until the layout returns to
        // RefreshState.None.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(noneRefresh.autoRefresh());
        await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return noneRefresh.getState() == RefreshState.None;
        });

        PatientDetailActivity screen = open(PatientDetailActivity.class, detail(first));
        await(() -> text(screen, R.id.doctor_name).equals("赵敏"));
        assertEquals("13712345678", content(screen, R.id.item_mobile));
        assertEquals("zhaomin88", content(screen, R.id.item_wx));
        // Sex value 2 is shown as female, and the age row pairs the formatted birth date with
        // TimeUtils' age, so the expectation does not depend on today's date.
        assertEquals("女", content(screen, R.id.item_sex));
        assertEquals("1992年07月09日 | " + TimeUtils.getAgeByBirth("1992-07-09") + "岁", content(screen, R.id.item_age));
        assertEquals("165 cm", content(screen, R.id.item_height));
        assertEquals("50 kg", content(screen, R.id.item_width));
        assertEquals("上海", content(screen, R.id.item_address));
        assertEquals("过敏", content(screen, R.id.item_remark));
        // The case tab shows the count of all four cases, not only the first page.
        assertEquals("病历（4）", text(screen, R.id.tv_case));

        click(screen.findViewById(R.id.ll_moblie));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone row dials and the info row opens an SMS to the same number.
        assertEquals("tel:13712345678", dial.getDataString());
        click(screen.findViewById(R.id.ll_info));
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13712345678", sms.getDataString());

        click(screen.findViewById(R.id.iv_header));
        assertEquals("com.luck.picture.lib.PictureExternalPreviewActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With checkActivities on, starting an activity that nothing resolves fails, so the
        // chat-id row copies the id to the clipboard and then shows the install toast; the flag is
        // switched off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(screen.findViewById(R.id.ll_wx));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zhaomin88", clipboard.getText().toString());
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", toast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(screen.findViewById(R.id.tv_case));
        CaseListActivity cases = follow(screen, CaseListActivity.class);
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        // The first page holds three cases, and loading more brings in the fourth.
        await(() -> list.getAdapter().getItemCount() == 3);
        ((SmartRefreshLayout) cases.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> list.getAdapter().getItemCount() == 4);

        click(screen.findViewById(R.id.nav_right_text));
        // peek reads the for-result intent without removing it, so it can still be handed back
        // after the edit screen is opened.
        Intent editing = shadowOf(screen).peekNextStartedActivityForResult().intent;
        AddPatientActivity edit = follow(screen, AddPatientActivity.class);
        ((TextView) ((android.view.ViewGroup) edit.findViewById(R.id.item_wx)).getChildAt(1)).setText("zm2024");
        click(edit.findViewById(R.id.add));
        await(edit::isFinishing);
        // The edit's result code is forwarded with the original intent, and the detail then shows
        // the new value.
        shadowOf(screen).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        await(() -> content(screen, R.id.item_wx).equals("zm2024"));
    }

    private static int id(String name) {
        // If several patients share the name, reduce keeps the last one stored.
        return server.items("patients").stream().filter(p -> p.get("name").getAsString().equals(name))
                .reduce((a, b) -> b).get().get("id").getAsInt();
    }

    private static Intent detail(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), PatientDetailActivity.class).putExtra("id", id);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Each info row shows its value in an item_content view inside the row.
     */
    private static String content(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.item_content)).getText().toString();
    }
}
