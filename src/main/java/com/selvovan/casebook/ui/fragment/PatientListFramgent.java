/*
 * Shows all patients in an IndexableLayout, fetched from PatientApi in pages of 300 that are
 * merged before display. getPatientList appends each page to list, and when a page comes back full
 * it asks for the next page itself. Only when a shorter page arrives does it hand the whole list
 * to the adapter, so one refresh loads every page. The query is the search text; refresh, clearing
 * the text, the confirm button, an "updatePatient" event and result code 10 each reload from page
 * 1. The draggable add button starts hidden, and the "patientCase" event shows it.
 */
package com.selvovan.casebook.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selvovan.casebook.Entity.PatientEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.PatientListAdapter;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.ui.activity.AddPatientActivity;
import com.selvovan.casebook.ui.activity.PatientDetailActivity;
import com.selvovan.casebook.utils.ScreenUtils;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.SonnyJackDragView;
import com.selvovan.casebook.view.TopNavigationBar;
import com.selvovan.casebook.view.indexablerv.IndexableAdapter;
import com.selvovan.casebook.view.indexablerv.IndexableLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientListFramgent extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.top_navitaion_bar)
    TopNavigationBar titleBar;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;//患者
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.edit_title)
    EditText editTitle;
    private PatientListAdapter adapter;

    @BindView(R.id.nodata_ll)
    LinearLayout nodataLl;
    @BindView(R.id.nodata_text)
    TextView nodataText;
    @BindView(R.id.rb_complete)
    RoundButton rbComplete;


    /**
     * Collects rows across the chained page requests. It is cleared only when a page-1 answer
     * arrives.
     */
    private List<PatientEntity.ListBean> list = new ArrayList<>();//全部患者数据
    private int pageNum = 1;

    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset here because the fragment instance and its fields can outlive a destroyed view.
        pageNum = 1;
        EventBus.getDefault().register(this);
        titleBar.setTitle("患者", "#FFFFFF");
        nodataLl.setVisibility(View.GONE);
        titleBar.setLeftImageSource(R.mipmap.home, 24, new TopNavigationBar.ClickCallback() {
            @Override
            public void onClick() {
                // The home icon posts "eventChage" on the bus; this fragment's onEvent ignores it.
                EventBus.getDefault().post("eventChage");
            }
        });

        indexableLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PatientListAdapter(getActivity());
        indexableLayout.setAdapter(adapter);
        //使用MaterialDesign方式的Overlay，红色
        indexableLayout.setOverlayStyle_MaterialDesign(Color.RED);
        indexableLayout.setCompareMode(1);
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<PatientEntity.ListBean>() {
            @Override
            public void onItemClick(View view, int originalPosition, int currentPosition, final PatientEntity.ListBean entity) {
                if (originalPosition >= 0) {//Header或Footer时originalPosition小于0
                    // A real row opens the detail screen and passes the patient's id as the "id"
                    // extra.
                    startActivity(new Intent(getActivity(), PatientDetailActivity.class).putExtra("id", entity.getId()));

                } else {
                    XToastUtils.toast("选中Header/Footer:" + entity.getName() + "  当前位置:" + currentPosition);
                }
            }
        });
        getPatientList();
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getPatientList();
            }
        });

        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    rbComplete.setVisibility(View.VISIBLE);
                } else {
                    rbComplete.setVisibility(View.GONE);
                    pageNum = 1;
                    getPatientList();
                }
            }
        });
        //添加
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.round_add);

        //在代码中创建
        new SonnyJackDragView.Builder()
                .setActivity(getActivity())
                .setDefaultTop(ScreenUtils.getScreenHeight(getActivity()) - 250)//距离顶部多少
                .setDefaultLeft(ScreenUtils.getScreenWidth(getActivity()) / 2 - 100)//距离左边多少
                .setNeedNearEdge(false)//一直靠近屏幕最左或最右
                .setSize(200)//小球的大小
                .setView(imageView)//设置子view
                .build();//生效
        // Hidden until a "patientCase" event arrives.
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1. onActivityResult checks only the result code, not this request
                // code.
                startActivityForResult(new Intent(getActivity(), AddPatientActivity.class), 1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // "updatePatient" reloads from page 1, and "patientCase" shows the add button. "imageCase"
        // and "NoImage" hide it, the reverse of how the case list handles "imageCase" and
        // "patientCase".
        if ("updatePatient".equals(event)) {
            pageNum = 1;
            getPatientList();
        } else if ("imageCase".equals(event)) {
            imageView.setVisibility(View.GONE);
        } else if ("patientCase".equals(event)) {
            imageView.setVisibility(View.VISIBLE);
        }else if ("NoImage".equals(event)){
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 from any started activity reloads from page 1.
        if (resultCode == 10) {
            pageNum = 1;
            getPatientList();
        }
    }

    /**
     * 获取所有的患者数据
     */
    private void getPatientList() {
        // Sends a page size of 300, pageNum and the current search text.
        PatientApi.getPatientList(300, pageNum, editTitle.getText().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // An answer that comes after the view is gone has nothing to show.
                if (refreshLayout == null) {
                    return;
                }
                // Clearing happens when the page-1 answer arrives, not when the request is sent,
                // so the old rows stay on screen until then.
                if (pageNum == 1) {
                    list.clear();
                }
                PatientEntity patientEntity = (PatientEntity) data;
                list.addAll(patientEntity.getList());
                // A full page means more rows may follow, so the next page is requested at once.
                // For example, with 650 patients, pages 1 and 2 bring 300 each and page 3 brings
                // 50, which ends the chain with 650 rows and pageNum at 3.
                if (patientEntity.getList() != null && patientEntity.getList().size() == 300) {
                    pageNum++;
                    getPatientList();
                } else {
                    // Once the chain ends, both indicators show no more data and the merged list
                    // goes to the adapter.
                    refreshLayout.finishRefreshWithNoMoreData();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    // An empty result shows the notice, and the adapter still gets the empty list
                    // so old rows disappear.
                    if (list.size() == 0) {
                        nodataLl.setVisibility(View.VISIBLE);
                        nodataText.setText("暂无患者");
                        adapter.setDatas(list);
                    } else {
                        nodataLl.setVisibility(View.GONE);
                        adapter.setDatas(list);
                    }
                }
            }


            @Override
            public void onError(int code, String msg) {
                if (refreshLayout == null) {
                    return;
                }
                // On error the refresh ends and the notice shows only if nothing was loaded
                // before. Existing rows stay visible.
                refreshLayout.finishRefresh();
                if (list.size() == 0) {
                    nodataLl.setVisibility(View.VISIBLE);
                    nodataText.setText("暂无患者");
                }
            }
        });
    }

    @OnClick(R.id.rb_complete)
    public void onViewClicked() {
        // The confirm button searches from page 1 with the current text.
        pageNum = 1;
        getPatientList();
    }
}
