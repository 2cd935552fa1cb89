/*
 * Lists the cases of one patient, whose int id comes from the "id" extra, in pages fetched from
 * CaseApi and shown through the grouped CaseListAdapter inside a pull-to-refresh layout. getData
 * is the single loader. Pull-down resets pageNum to 1 before calling it, and load-more calls it
 * with the current page. Its callback decides from pageNum whether to replace or append to
 * caseList, and it advances pageNum only while fewer than total items are held. Tapping a case
 * through either of two listeners opens CaseDetailActivity for that case.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.selvovan.casebook.Entity.CaseEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.CaseListAdapter;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.RecyclerListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CaseListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CaseListAdapter adapter;
    /**
     * Holds every page loaded so far; the adapter is handed this same list after each response.
     */
    List<CaseEntity.DataBean.ListBean> caseList = new ArrayList<>();
    /**
     * Page to request next, starting at 1; it moves forward only after a non-empty page that still
     * leaves items to fetch.
     */
    private int pageNum = 1;
    /**
     * Patient id from the "id" extra, 0 when the extra is absent; it is sent to the server as a
     * string.
     */
    private int id;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_case_list);
    }

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        setNaviTitle("患者病历", true, "#333333");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        id = getIntent().getIntExtra("id", 0);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CaseListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The group position is used only to ask for the row type; childPosition alone
                // indexes getDataList below.
                int type = CaseListActivity.this.adapter.getChildViewType(groupPosition, childPosition);
                // The no-data row opens nothing. The case id is passed as a string because
                // CaseDetailActivity reads "caseId" with getStringExtra.
                if (type != CaseListAdapter.nodataType) {
                    startActivity(new Intent(CaseListActivity.this,
                            CaseDetailActivity.class).putExtra("caseId", "" + CaseListActivity.this.adapter.getDataList().get(childPosition).getId()));
                }
            }
        });

        // A second path to the detail screen, fired by the adapter's own RecyclerListener with a
        // position into getDataList.
        adapter.setListener(new RecyclerListener() {
            @Override
            public void recycrleListener(View view, int position) {
                startActivity(new Intent(CaseListActivity.this,
                        CaseDetailActivity.class).putExtra("caseId", "" + adapter.getDataList().get(position).getId()));
            }
        });

        // The first load runs with pageNum 1, before the refresh listeners are attached.
        getData();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes the callback clear caseList instead of appending to it.
                pageNum = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: it requests whatever page the last successful response left in
                // pageNum.
                getData();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

    }

    private void getData() {
        // Sends the page number, 3, and the patient id as text, with empty strings in the third
        // and fifth places.
        CaseApi.getCaseList(pageNum, 3, "", id + "", "",new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback delivers the raw JSON as a String, so it is parsed into CaseEntity
                // here.
                CaseEntity entity = new Gson().fromJson((String) data, CaseEntity.class);
                // A null or empty page leaves pageNum unchanged; on page 1 it empties the list, so
                // the adapter shows its no-data row.
                if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                    // Page 1 replaces what was accumulated, and later pages append. For example,
                    // with total 25 and pages of 10, 10 and 5 items, caseList reaches 25 and
                    // pageNum stops at 3.
                    if (pageNum == 1) {
                        caseList.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    caseList.addAll(entity.getData().getList());
                    adapter.setDataList(caseList);
                    if (caseList.size() >= entity.getData().getTotal()) {
                        // Once all items are held, both the refresh and load-more ends are put
                        // into their no-more-data state and pageNum stays where it is.
                        refreshLayout.finishRefreshWithNoMoreData();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageNum++;
                    }
                } else {
                    if (pageNum == 1) {
                        caseList.clear();
                    }
                    adapter.setDataList(caseList);
                    // Both finish calls run because this branch does not know which gesture
                    // started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // pageNum is untouched on error, so the next load-more asks for the same page
                // again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
