/*
 * Shows a searchable, label-filtered list of cases that loads one page at a time from CaseApi, and
 * opens a detail screen when a row is tapped. onCreateView binds the views through ButterKnife.
 * onViewCreated then wires the listeners, starts the first case load and the label load, and
 * builds a draggable add button. pageNum, labelId and the search box text together make up the
 * query that getData sends. Each trigger that changes the query or reloads it (pull-to-refresh,
 * clearing the search box, the confirm button, choosing a label, an "updateCase" event) first
 * resets pageNum to 1, so the answer replaces the list instead of being appended. The fragment is
 * on the default EventBus from onViewCreated until onDestroyView.
 */
package com.selvovan.casebook.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.Gson;
import com.selvovan.casebook.Entity.CaseEntity;
import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.CaseLabelAdapter;
import com.selvovan.casebook.adapter.CaseListAdapter;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.api.LabelsApi;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.ui.activity.AddCaseActivity;
import com.selvovan.casebook.ui.activity.CaseDetailActivity;
import com.selvovan.casebook.utils.ScreenUtils;
import com.selvovan.casebook.view.MaxHeightRecyclerView;
import com.selvovan.casebook.view.SonnyJackDragView;
import com.selvovan.casebook.view.TopNavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 病例列表
 */
public class CaseListFragment extends Fragment {
    /**
     * Holds the ButterKnife binding made in onCreateView; unbinding it in onDestroyView sets every
     * bound view field back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.top_navitaion_bar)
    TopNavigationBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is always given this same list instance, and getData clears it or appends to it,
     * so rows from several pages pile up here.
     */
    List<CaseEntity.DataBean.ListBean> caseList = new ArrayList<>();//病例列表
    private CaseListAdapter adapter;
    private CaseLabelAdapter caseLabelAdapter;
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.rb_complete)
    RoundButton rbComplete;

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.label_recyclerview)
    MaxHeightRecyclerView labelRecyclerview;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Page number that the next getData call asks for. It starts at 1 and getData moves it forward
     * after each page that is not the last.
     */
    private int pageNum = 1;

    //add 按钮
    private ImageView imageView;
    /**
     * Label filter sent with every case query. A label click sets it from the tapped entry's id,
     * or to empty when that id is 0.
     */
    private String labelId = "";
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setTitle("病历", "#FFFFFF");
        // The matching unregister is in onDestroyView; between the two calls onEvent gets posted
        // strings on the main thread.
        EventBus.getDefault().register(this);
        titleBar.setLeftImageSource(R.mipmap.home, 24, new TopNavigationBar.ClickCallback() {
            @Override
            public void onClick() {
                // The home icon posts "eventChage" on the bus; this fragment's own onEvent ignores
                // that string.
                EventBus.getDefault().post("eventChage");
            }
        });
        // The right icon toggles the filter panel ll between visible and gone.
        titleBar.setRightImageSource(R.mipmap.case_screen, 26, new TopNavigationBar.ClickCallback() {
            @Override
            public void onClick() {
                if (ll.getVisibility() == View.VISIBLE) {
                    ll.setVisibility(View.GONE);
                } else {
                    ll.setVisibility(View.VISIBLE);
                }
            }
        });
        //病例
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CaseListAdapter(getActivity());
        adapter.setDataList(caseList);
        recyclerView.setAdapter(adapter);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The no-data row opens nothing. Other children index the flat data list by
                // childPosition alone.
                if (CaseListFragment.this.adapter.getChildViewType(groupPosition, childPosition) != CaseListAdapter.nodataType) {
                    startActivity(new Intent(getActivity(), CaseDetailActivity.class).putExtra("caseId", CaseListFragment.this.adapter.getDataList().get(childPosition).getId() + ""));
                }
            }
        });
        // A second route to the detail screen through the adapter's own listener, which indexes
        // the data list by the given position.
        adapter.setListener(new RecyclerListener() {
            @Override
            public void recycrleListener(View view, int position) {
                startActivity(new Intent(getContext(), CaseDetailActivity.class).putExtra("caseId", adapter.getDataList().get(position).getId() + ""));
            }
        });

        // Runs the first load with the current pageNum, labelId and search text, before the
        // refresh and search listeners are set.
        getData();
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the current pageNum, which the last successful non-final page
                // already advanced.
                getData();
            }
        });
        //输入框搜索条件
        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing text only reveals the confirm button, and the search runs when that
                // button is tapped. Clearing the text hides the button and reloads page 1 with no
                // title filter.
                if (!TextUtils.isEmpty(s.toString())) {
                    rbComplete.setVisibility(View.VISIBLE);
                } else {
                    rbComplete.setVisibility(View.GONE);
                    pageNum = 1;
                    getData();
                }
            }
        });

        //标签
        labelRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        caseLabelAdapter = new CaseLabelAdapter(getActivity());
        labelRecyclerview.setAdapter(caseLabelAdapter);
        // Labels load on their own request; the case list does not wait for them.
        getLabelAll();
        caseLabelAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The panel closes as soon as a label is chosen.
                ll.setVisibility(View.GONE);
                // Marks the tapped entry as selected and every other entry as not, so one label is
                // highlighted; labelId is taken from the tapped entry only.
                for (int i = 0; i < caseLabelAdapter.getDataList().size(); i++) {
                    if (i == childPosition) {
                        if (caseLabelAdapter.getDataList().get(i).getId() != 0) {
                            labelId = caseLabelAdapter.getDataList().get(i).getId() + "";
                        }else{
                            labelId = "";
                        }
                        caseLabelAdapter.getDataList().get(i).setSelector(true);
                    } else {
                        caseLabelAdapter.getDataList().get(i).setSelector(false);
                    }
                }
                // Redraws the labels so the new selection shows, then reloads page 1 filtered by
                // the new labelId.
                caseLabelAdapter.notifyDataChanged();
                pageNum = 1;
                getData();
            }
        });

        //点击空白区域取消
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the content area outside the panel closes it.
                ll.setVisibility(View.GONE);
            }
        });
        //添加
        imageView = new ImageView(getActivity());
        // This ImageView becomes the floating add button. The builder below places it 250 px above
        // the screen bottom with left = width/2 - 100, so the 200 px ball is centred: on a 1080 px
        // wide screen it spans 440 to 640.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.round_add);

        //在代码中创建
        new SonnyJackDragView.Builder()
                .setActivity(getActivity())
                .setDefaultTop(ScreenUtils.getScreenHeight(getActivity())-250)//距离顶部多少
                .setDefaultLeft(ScreenUtils.getScreenWidth(getActivity()) /2 - 100)//距离左边多少
                .setNeedNearEdge(false)//一直靠近屏幕最左或最右
                .setSize(200)//小球的大小
                .setView(imageView)//设置子view
                .build();//生效
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen without asking for a result.
                startActivity(new Intent(getActivity(), AddCaseActivity.class));
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; bind then fills the @BindView fields and
        // hooks rb_complete to onViewClicked.
        View view = inflater.inflate(R.layout.case_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before unbinding. After unbind the view fields are null, which is why the
        // getData callbacks test refreshLayout.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * "updateCase" reloads page 1, "imageCase" shows the add button, and "patientCase" or
     * "NoImage" hide it. Other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("updateCase".equals(event)) {
            pageNum = 1;
            getData();
        } else if ("imageCase".equals(event)) {
            imageView.setVisibility(View.VISIBLE);
        } else if ("patientCase".equals(event)) {
            imageView.setVisibility(View.GONE);
        }else if ("NoImage".equals(event)){
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取病例数据
     */
    private void getData() {
        // Sends pageNum, a page size of 50, labelId, an empty string and the current search text.
        CaseApi.getCaseList(pageNum, 50, labelId, "", editTitle.getText().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // An answer that comes after the view is gone has nothing to show.
                if (refreshLayout == null) {
                    return;
                }
                // The answer arrives as a JSON string and is parsed with Gson into CaseEntity.
                CaseEntity caseEntity = new Gson().fromJson((String) data, CaseEntity.class);
                // A null or empty list empties the shown list on page 1; on a later page the rows
                // already loaded stay.
                if (caseEntity.getData().getList() != null && caseEntity.getData().getList().size() > 0) {
                    // Page 1 replaces the old rows and ends the pull-to-refresh; a later page ends
                    // the load-more and is appended.
                    if (pageNum == 1) {
                        caseList.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    caseList.addAll(caseEntity.getData().getList());
                    adapter.setDataList(caseList);
                    // Paging stops once loaded rows reach the total. With total 120 and 50 per
                    // page, page 3 brings the count to 120, and pageNum stays 3.
                    if (caseList.size() >= caseEntity.getData().getTotal()) {
                        // Once the last page has arrived, both indicators are marked as having no
                        // more data.
                        refreshLayout.finishRefreshWithNoMoreData();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        pageNum = pageNum + 1;
                    }
                } else {
                    if (pageNum == 1) {
                        caseList.clear();
                    }
                    adapter.setDataList(caseList);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (refreshLayout == null) {
                    return;
                }
                // Both indicators are closed on error. pageNum is unchanged, so the next
                // load-more asks for the same page again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 获取所有的标签
     */

    private void getLabelAll() {
        // Fetches every label. The answer is cast to a list, and an entry named "全部" with no id
        // set is placed first, at index 0.
        LabelsApi.getLabels(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<LabelEntity> list = (List<LabelEntity>) data;
                LabelEntity labelEntity =new LabelEntity();
                labelEntity.setLabelName("全部");
                list.add(0,labelEntity);
                caseLabelAdapter.setDataList(list);

            }

            // On error the label list stays as it was.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * The confirm button runs the search from page 1 with the current text and label.
     */
    @OnClick(R.id.rb_complete)
    public void onViewClicked() {
        pageNum = 1;
        getData();

    }
}
