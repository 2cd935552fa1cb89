/*
 * Lets the user pick labels from the server's list, add new ones and delete existing ones, then
 * returns the picks to the caller as JSON. getLabelAll reloads labelList into the flow layout and,
 * while the label field holds JSON from the "label" extra, pre-selects tags whose names match.
 * Each tag selection rebuilds selectorLabelList from positions into labelList. Adding or deleting
 * a label clears label and the current picks before reloading, so nothing is pre-selected
 * afterwards. The commit button sets result code 201 with the picks under "labels" and closes the
 * screen.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.FlowTagAdapter;
import com.selvovan.casebook.api.LabelsApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.DialogCallback;
import com.selvovan.casebook.utils.DialogUtils;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.LabelsFlowTagLayout;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class LabelsActivity extends BaseActivity {
    @BindView(R.id.flowTag)
    LabelsFlowTagLayout flowTag;

    private FlowTagAdapter tagAdapter;
    /**
     * Positions reported by the flow layout index into this list, so it must match what the
     * adapter shows; every reload replaces it.
     */
    private List<LabelEntity> labelList = new ArrayList<>();
    /**
     * Picked labels in the order given by selectedList; this is what commit sends back.
     */
    private List<LabelEntity> selectorLabelList = new ArrayList<>();
    /**
     * JSON array of label entities from the "label" extra, matched against the loaded labels by
     * name only.
     */
    private String label;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_labels);
    }

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        setNaviTitle("标签列表",true,"#333333");
        label = getIntent().getStringExtra("label");
        tagAdapter = new FlowTagAdapter(this);
        // multi-select mode
        flowTag.setTagCheckedMode(2);
        flowTag.setOnTagSelectListener(new LabelsFlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(LabelsFlowTagLayout parent, int position, List<Integer> selectedList) {
                getSelectedText(selectedList);
            }
        });
        flowTag.setOnLongClickListener(new LabelsFlowTagLayout.OnLongClickListener() {
            @Override
            public void onItemLongClick(LabelsFlowTagLayout parent, View view, int position) {
                DialogUtils.newInstance(LabelsActivity.this);
                DialogUtils.exitDialog("确定要删除该标签吗?\n删除后将不可恢复", new DialogCallback() {
                    @Override
                    public void onSuccess() {
                        // position indexes labelList, which holds the labels currently shown; the
                        // id is sent as text.
                        deleteLabel(labelList.get(position).getId()+"");
                    }
                });
            }
        });
        flowTag.setAdapter(tagAdapter);
        getLabelAll();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void getSelectedText(List<Integer> selectedList) {
        selectorLabelList.clear();
        // The list is rebuilt from scratch on each change, so a deselected tag drops out. For
        // example, selectedList [2, 0] gives labelList item 2 followed by item 0.
        for (int i : selectedList) {
            selectorLabelList.add(labelList.get(i));
        }
    }

    @OnClick({R.id.add, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                addDialog();
                break;
            case R.id.commit:
                // The Intent only carries the extra back through setResult. The caller reads the
                // "labels" JSON, which is "[]" when nothing is picked.
                setResult(201, new Intent(LabelsActivity.this, AddCaseActivity.class).putExtra("labels",new Gson().toJson(selectorLabelList)));
                finish();
                break;
        }
    }

    private void addDialog() {
        new MaterialDialog.Builder(this)
                .title("请输入标签")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入","", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).inputRange(1,20)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        addLabel(dialog.getInputEditText().getText().toString());
                    }
                })
                .cancelable(false)
                .show();

    }

    private void addLabel(String labelName){
        // The request goes through while 20 or fewer labels are loaded, so refusal starts at 21.
        if (labelList.size()>20){
            XToastUtils.toast("已达到最大添加数");
            return;
        }
        LabelsApi.addLabels(labelName, 1,new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Clearing label stops getLabelAll from applying the incoming pre-selection to the
                // fresh list.
                label = "";
                selectorLabelList.clear();
                getLabelAll();
            }

            @Override
            public void onError(int errorCode, String message) {
                XToastUtils.toast("添加标签失败");
            }
        });
    }


    private void getLabelAll() {
        LabelsApi.getLabels(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast straight to a list of LabelEntity, so the API layer
                // has to deliver that type.
                labelList = (List<LabelEntity>) data;
                tagAdapter.clearAndAddTags (labelList);
                // The selection is cleared first, so a reload without label JSON shows nothing
                // picked.
                tagAdapter.setSelectedPositions(new int[0]);
                if (!TextUtils.isEmpty(label)){
                    List<LabelEntity> list = new Gson().fromJson(label,new TypeToken<List<LabelEntity>>(){}.getType());
                    List<Integer> labelPositions = new ArrayList<>();
                    // The outer loop runs over labelList, which keeps the positions in display
                    // order. For example, loaded names A, B, C and label JSON holding C then A
                    // give positions [0, 2] and picks A then C. A name listed twice in the JSON is
                    // added twice.
                    for (int i = 0;i<labelList.size();i++){
                        for (LabelEntity entity:list){
                            if (entity.getLabelName().equals(labelList.get(i).getLabelName())){
                                labelPositions.add(i);
                                selectorLabelList.add(labelList.get(i));
                            }
                        }
                    }
                    tagAdapter.setSelectedPositions(labelPositions);
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    private void deleteLabel(String id){
        LabelsApi.deleteLabels(id, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                label = "";
                selectorLabelList.clear();
                getLabelAll();
            }

            @Override
            public void onError(int errorCode, String message) {
                XToastUtils.toast("删除标签失败");
            }
        });
    }
}
