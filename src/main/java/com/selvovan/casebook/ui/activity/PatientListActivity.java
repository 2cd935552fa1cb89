/*
 * Lets the user pick a patient from a list shown in an IndexableLayout and returns the choice to
 * the caller. initView sets up the layout and its PatientListAdapter and registers the item click
 * handler. It then starts getPatientList, which pages through the server results into the shared
 * list field. The adapter receives the whole list once paging ends. Tapping a patient row sets
 * result code 200 with the name, id and avatar id as string extras, then finishes.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvovan.casebook.Entity.PatientEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.PatientListAdapter;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.indexablerv.IndexableAdapter;
import com.selvovan.casebook.view.indexablerv.IndexableLayout;

import java.util.ArrayList;
import java.util.List;

public class PatientListActivity extends BaseActivity {

    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;

    private PatientListAdapter adapter;
    /**
     * 1-based number of the next page to request. It is incremented only after a full page of 500
     * arrives.
     */
    private int pageNum=1;

    /**
     * Collects rows across all pages. The adapter is handed this same list once loading stops.
     */
    private List<PatientEntity.ListBean> list = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_patient_list);
    }

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        setNaviTitle("患者列表", true, "#333333");
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatientListAdapter(this);
        indexableLayout.setAdapter(adapter);
        indexableLayout.setOverlayStyle_MaterialDesign(Color.RED);
        indexableLayout.setCompareMode(1);
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<PatientEntity.ListBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, PatientEntity.ListBean pinyinEntity) {
                // A negative originalPosition marks a header or footer row rather than a patient,
                // so it only gets a toast.
                if (originalPosition >= 0) {
                    // Every extra is a string. A null avatar id becomes an empty string rather
                    // than the text "null".
                    setResult(200, new Intent(PatientListActivity.this, AddCaseActivity.class).putExtra("name", pinyinEntity.getName())
                            .putExtra("id", pinyinEntity.getId() + "")
                            .putExtra("avatarId", pinyinEntity.getAvatarId() != null ? pinyinEntity.getAvatarId() + "" : ""));
                    finish();
                } else {
                    XToastUtils.toast("选中Header/Footer:" + pinyinEntity.getName() + "  当前位置:" + currentPosition);
                }
            }
        });
        getPatientList();
    }

    // Loads pages of 500 until a shorter page arrives, then shows all collected patients
    private void getPatientList() {
        PatientApi.getPatientList(500,pageNum,"",new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                PatientEntity patientEntity = (PatientEntity) o;
                if (patientEntity.getList() != null) {
                    list.addAll(patientEntity.getList());
                }
                // For 1,200 patients this makes three requests, returning 500, 500 and 200.
                // Exactly 1,000 needs a third, empty request. A null list also stops paging. On
                // error paging stops, and the rows collected so far show with the message.
                if(patientEntity.getList()!=null&&patientEntity.getList().size()==500){
                    pageNum++;
                    getPatientList();
                }else {
                    adapter.setDatas(list);
                }

            }

            @Override
            public void onError(int code, String msg) {
                adapter.setDatas(list);
                XToastUtils.toast(msg);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
