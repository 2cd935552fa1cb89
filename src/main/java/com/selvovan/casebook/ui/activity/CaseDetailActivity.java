/*
 * Shows one case record fetched by the string id in the "caseId" extra, laid out by
 * CaseDetailAdapter as the patient name, labels and record time followed by form fields parsed
 * from JSON. initView reads the id, wires the adapter and calls getData. getData fills the shared
 * listBean field, which both the row click and later reloads depend on. The edit button opens
 * AddCaseActivity for a result, and onActivityResult either reloads or closes the screen depending
 * on the result code.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Entity.CaseEntity;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.CaseDetailAdapter;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.TopNavigationBar;

import java.util.List;

public class CaseDetailActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Null until the first successful load, and the row click does nothing while it is null.
     */
    private CaseEntity.DataBean.ListBean listBean;
    private CaseDetailAdapter adapter;
    /**
     * Taken from the "caseId" extra as a String, so callers must put it as text, not as a number.
     */
    private String id;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_case_detail);
    }

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        setNaviTitle("病历详情", true, "#333333");
        setRightText("编辑", "#333333", new TopNavigationBar.ClickCallback() {
            @Override
            public void onClick() {
                // The edit button checks the id again because the intent may carry no "caseId",
                // and in that case getData never loads anything.
                if (TextUtils.isEmpty(id)){
                    XToastUtils.toast("获取病历失败");
                    return;
                }
                // Request code 0 is not checked in onActivityResult; only the result code decides
                // what happens.
                startActivityForResult(new Intent(CaseDetailActivity.this,AddCaseActivity.class).putExtra("edit",true).putExtra("caseId",id),0);
            }
        });

        id = getIntent().getStringExtra("caseId");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CaseDetailAdapter(this,this);
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerListener(new RecyclerListener() {
            @Override
            public void recycrleListener(View view, int position) {
                // Any row opens the patient of the loaded case, whatever the position.
                if (listBean!= null){
                    startActivity(new Intent(CaseDetailActivity.this,PatientDetailActivity.class).putExtra("id",listBean.getPatientId()));
                }
            }
        });

        getData();
    }

    private void getData() {
        // Without an id no request is sent and the list stays empty.
        if (TextUtils.isEmpty(id)){
            return;
        }
        CaseApi.getCaseInfo(id, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                listBean = (CaseEntity.DataBean.ListBean) data;
                Gson gson = new Gson();
                // customizeFrom holds a JSON array of form fields; the TypeToken keeps the element
                // type List<FormFiledItem> through erasure so Gson builds FormFiledItem objects.
                List<FormFiledItem> list =  gson.fromJson(listBean.getCustomizeFrom(),new TypeToken<List<FormFiledItem>>(){}.getType());
                adapter.setName(listBean.getPatientName());
                adapter.setLabel(listBean.getLabelNames());
                adapter.setTime(listBean.getRecordTime());
                // The header values are set before the list, so they are in place when the rows
                // are handed over.
                adapter.setDataList(list);
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200: case edited, 201: case deleted
        if (resultCode == 200){
            getData();
        }else if (resultCode == 201){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView field recyclerView from this activity's views.
        ButterKnife.bind(this);
    }
}
