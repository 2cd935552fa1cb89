/*
 * Screen that creates or edits a record built from server-defined form fields, which a
 * RecyclerView adapter shows. In create mode it loads the field definitions through FormApi. In
 * edit mode (intent extra "edit") it loads the stored record by caseId, rebuilds its labels and
 * image lists, and offers deletion. Clicks come in through one adapter listener and go to the
 * choice dialogs, the date picker, the patient and label screens (their results return through
 * onActivityResult), the image selector, and saving. Saving copies the adapter's fields into
 * caseList and posts an add or update through CaseApi; on success it posts "updateCase" on
 * EventBus and closes.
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
import com.selvovan.casebook.Application;
import com.selvovan.casebook.Entity.BookLabelEntity;
import com.selvovan.casebook.Entity.CaseEntity;
import com.selvovan.casebook.Entity.FormFiledItem;
import com.selvovan.casebook.Entity.ImageEntity;
import com.selvovan.casebook.Entity.LabelEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.adapter.AddCaseAdapter;
import com.selvovan.casebook.api.CaseApi;
import com.selvovan.casebook.api.FormApi;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.DialogCallback;
import com.selvovan.casebook.listener.PickerViewCallBack;
import com.selvovan.casebook.listener.RecyclerListener;
import com.selvovan.casebook.utils.DialogUtils;
import com.selvovan.casebook.utils.PickerViewUtils;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.TimeUtils;
import com.selvovan.casebook.utils.UserUtil;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.TopNavigationBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCaseActivity extends BaseActivity {
    /**
     * Index of the image field whose picker was opened; upLoadImage and its upload callbacks write
     * into this field, so it must stay unchanged until they return.
     */
    private int position;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_case);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills recyclerView by looking up its id in the current content view, so the layout from
        // initLayout must already be in place.
        ButterKnife.bind(this);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AddCaseAdapter adapter;
    /**
     * Set from the "edit" extra; it picks the title, the delete button, getData versus
     * getCaseBase, and updateCase versus addCase when saving.
     */
    private boolean isEdit;

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        // Registered here and unregistered in onDestroy; while registered, onEvent receives every
        // String posted on the default bus.
        EventBus.getDefault().register(this);
        isEdit = getIntent().getBooleanExtra("edit", false);
        setInitView();
        if (isEdit) {
            setNaviTitle("编辑病历", true, "#333333");
            caseId = getIntent().getStringExtra("caseId");
            // The delete button only opens a confirmation dialog; deleteCase runs only from the
            // dialog's success callback.
            setRightText("删除", "#FF5C5C", new TopNavigationBar.ClickCallback() {
                @Override
                public void onClick() {
                    DialogUtils.newInstance(AddCaseActivity.this);
                    DialogUtils.exitDialog("确定要删除该病历吗?", new DialogCallback() {
                        @Override
                        public void onSuccess() {
                            deleteCase(caseId);
                        }
                    });
                }
            });
            // getData returns at once when caseId is empty, which leaves the list without fields.
            getData();
        } else {
            setNaviTitle("创建病历", true, "#333333");
            getCaseBase();
        }
    }

    private void setInitView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddCaseAdapter(this);
        // New records start with today's date, so the time check in complete passes even if the
        // picker is never used.
        adapter.setTime(TimeUtils.getCurrentDay());
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RecyclerListener() {
            @Override
            public void recycrleListener(View view, int pos) {
                // pos indexes adapter.getDataList(); each branch reads that field's options, value
                // or image list.
                switch (view.getId()) {
                    case R.id.item_multiple:
                        // options and the current value are both comma-separated strings; see
                        // multipleDialog for how they are matched.
                        multipleDialog(adapter.getDataList().get(pos).getFieldName(), adapter.getDataList().get(pos).getOptions(), pos, adapter.getDataList().get(pos).getValue());
                        break;
                    case R.id.item_single:
                        singleDialog(adapter.getDataList().get(pos).getFieldName(), adapter.getDataList().get(pos).getOptions(), pos, adapter.getDataList().get(pos).getValue());
                        break;
                    case R.id.iv_select_pic:
                        position = pos;
                        List<LocalMedia> selectList = new ArrayList<>();
                        // Each stored entry is wrapped as a checked LocalMedia, and upLoadImage
                        // keeps checked entries as they are and uploads only unchecked ones.
                        for (int i = 0; i < adapter.getDataList().get(pos).getList().size(); i++) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(adapter.getDataList().get(pos).getList().get(i));
                            localMedia.setChecked(true);
                            selectList.add(localMedia);
                        }
                        PictureUtils.getPictureSelector(AddCaseActivity.this).selectionData(selectList).forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.ll_time:
                        PickerViewUtils.showDatePicker(AddCaseActivity.this, "日期选择", adapter.getTime(), new PickerViewCallBack() {
                            @Override
                            public void onOptionsSelect(String date) {
                                adapter.setTime(date);
                                // This same pair of adapter calls follows every change to the
                                // header (time, patient name, labels) and to the choice fields.
                                adapter.notifyChildrenInserted(0);
                                adapter.notifyDataChanged();
                            }
                        });
                        break;
                    case R.id.ll_name:
                        // The patient and label screens share request code 1; onActivityResult
                        // tells them apart by result code, 200 for a patient and 201 for labels.
                        startActivityForResult(new Intent(AddCaseActivity.this, PatientListActivity.class), 1);
                        break;
                    case R.id.ll_lable:
                        startActivityForResult(new Intent(AddCaseActivity.this, LabelsActivity.class).putExtra("label", adapter.getLabels()), 1);
                        break;
                    case R.id.rb_complete:
                        // Moving focus onto the button takes it away from any field being typed in
                        // before complete() reads the list.
                        view.setFocusableInTouchMode(true);
                        view.setFocusable(true);
                        view.requestFocus();
                        complete();
                        break;
                }
            }
        });
    }

    /**
     * Checks run in order: first the patient (both id and name), then the time. Only when both
     * pass does the progress dialog show and the save start. Example: a patient is chosen but the
     * time is empty, so the toast asks for a time and nothing is sent.
     */
    private void complete() {
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(adapter.getName())) {
            XToastUtils.toast("请选择患者");
        } else if (TextUtils.isEmpty(adapter.getTime())) {
            XToastUtils.toast("请选择时间");
        } else {
            show();
            // addCase works on a copy of the fields, set before the request, so that clearing the
            // image lists for sending leaves the form on screen whole if the save fails.
            caseList = new Gson().fromJson(new Gson().toJson(adapter.getDataList()), new TypeToken<List<FormFiledItem>>() {
            }.getType());
            addCase();
        }
    }

    /**
     * Called on the main thread for any posted String, and only "addcase" acts. That path calls
     * addCase directly, without complete's checks, without the progress dialog, and with whatever
     * caseList holds at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if ("addcase".equals(msg)) {
            addCase();
        }
    }

    /**
     * Labels come from the adapter's JSON, and each is tagged with this patient and weight 1.
     * Long.parseLong throws NumberFormatException if patientId is not numeric. Image fields in
     * caseList lose their display list and old value, so the body carries image ids only through
     * imageValue.
     */
    private void addCase() {
        List<BookLabelEntity> bookLabelEntityList = new ArrayList<>();
        if (!TextUtils.isEmpty(adapter.getLabels())) {
            List<LabelEntity> list = new Gson().fromJson(adapter.getLabels(), new TypeToken<List<LabelEntity>>() {
            }.getType());
            for (LabelEntity labelEntity : list) {
                BookLabelEntity bookLabelEntity = new BookLabelEntity();
                bookLabelEntity.setLabelName(labelEntity.getLabelName());
                // Appending "" turns the id, whatever its numeric type, into a string for
                // parseLong.
                bookLabelEntity.setLabelId(Long.parseLong(labelEntity.getId() + ""));
                bookLabelEntity.setPatientId(Long.parseLong(patientId));
                bookLabelEntity.setWeights(1L);
                bookLabelEntityList.add(bookLabelEntity);
            }

        }
        for (int i = 0; i < caseList.size(); i++) {
            if (caseList.get(i).getFieldType().equals("image")) {
                List<String> list = new ArrayList<>();
                caseList.get(i).setList(list);
                caseList.get(i).setOldImageValue("");
            }
        }
        if (isEdit) {
            // patientAvatarId + "" sends the text "null" when no avatar id was set, because Java
            // turns a null reference into "null" when concatenating.
            CaseApi.updateCase(caseId, patientId, adapter.getName(), patientAvatarId + "", adapter.getTime(), new Gson().toJson(caseList), bookLabelEntityList, "",
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            dismiss();
                            // Only an update sets result 200; deleteCase sets 201 and a new record
                            // sets no result, so the caller can tell the three apart.
                            setResult(200);
                            EventBus.getDefault().post("updateCase");
                            AddCaseActivity.this.finish();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // The screen stays open after a failure; the next complete() builds a
                            // fresh copy of the form before sending again.
                            XToastUtils.toast("编辑病历失败");
                            dismiss();
                        }
                    });
        } else {
            CaseApi.addCase(patientId, adapter.getName(), patientAvatarId + "", adapter.getTime(), new Gson().toJson(caseList), bookLabelEntityList, "",
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            dismiss();
                            EventBus.getDefault().post("updateCase");
                            AddCaseActivity.this.finish();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            XToastUtils.toast("创建病历失败");
                            dismiss();
                        }
                    });
        }
    }

    /**
     * The patient and label branches test only the result code and read data without a null check.
     * Only the image branch also checks the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            patientId = data.getStringExtra("id");
            patientAvatarId = data.getStringExtra("avatarId");
            adapter.setName(data.getStringExtra("name"));
            adapter.notifyChildrenInserted(0);
            adapter.notifyDataChanged();
        } else if (resultCode == 201) {
            adapter.setLabels(data.getStringExtra("labels"));
            adapter.notifyChildrenInserted(0);
            adapter.notifyDataChanged();
        } else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Here caseList points at the adapter's live list, not a copy; complete() replaces it
            // with a copy before any save.
            caseList = adapter.getDataList();
            upLoadImage(PictureSelector.obtainMultipleResult(data));
        }
    }

    /**
     * Builds the preselection as an array the length of the options, holding i for a selected
     * option and -1 otherwise. Example: options "A,B,C" and value "B,C," give ["B","C"], because
     * split drops the trailing empty string, and so [-1,1,2]. An empty value leaves the array
     * empty, so nothing is preselected.
     */
    private void multipleDialog(String title, String items, int pos, String Selectitems) {
        String[] options = items.split(",");
        List<String> optionList = Arrays.asList(options);
        Integer[] selectedIndices = new Integer[0];
        if (!TextUtils.isEmpty(Selectitems)) {
            String[] sitems = Selectitems.split(",");
            List<String> selectedList = Arrays.asList(sitems);
            selectedIndices = new Integer[optionList.size()];
            for (int i = 0; i < optionList.size(); i++) {
                if (selectedList.indexOf(optionList.get(i)) >= 0) {
                    selectedIndices[i] = i;
                } else {
                    selectedIndices[i] = -1;
                }
            }
        }

        new MaterialDialog.Builder(this)
                .title(title)
                .items(optionList)
                .itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // Every chosen option is followed by a comma, so picking A and C stores
                        // "A,C,", and choosing nothing stores "".
                        StringBuilder results = new StringBuilder();
                        for (int i = 0; i < text.length; i++) {
                            results.append(text[i]).append(",");
                        }
                        adapter.getDataList().get(pos).setValue(results.toString());
                        adapter.notifyChildrenInserted(0);
                        adapter.notifyDataChanged();
                        return true;
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }

    /**
     * Preselects the first option that equals the stored value exactly, or none (-1). Example:
     * options "Yes,No" with value "No" gives 1, while a value with spaces or a trailing comma
     * matches nothing.
     */
    private void singleDialog(String title, String items, int pos, String Selectitems) {
        String[] options = items.split(",");
        List<String> optionList = Arrays.asList(options);
        int Selectpos = -1;
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).equals(Selectitems)) {
                Selectpos = i;
                break;
            }
        }

        new MaterialDialog.Builder(this)
                .title(title)
                .items(Arrays.asList(items.split(",")))
                .itemsCallbackSingleChoice(Selectpos, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        adapter.getDataList().get(pos).setValue(text.toString());
                        adapter.notifyChildrenInserted(0);
                        adapter.notifyDataChanged();
                        return true;
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .show();
    }


    private String caseId;
    /**
     * Set by the patient screen result or by getData; complete() refuses to save while it is
     * empty.
     */
    private String patientId;
    private String patientAvatarId;
    /**
     * Holds the list addCase sends: the server's definitions in create mode, the adapter's live
     * list after an image pick, and a copy after complete().
     */
    private List<FormFiledItem> caseList;

    /**
     * Image fields get an empty list so the picker code can call getList().size() on them. On
     * error nothing is shown and the form stays empty.
     */
    private void getCaseBase() {
        FormApi.allFormFiled(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                caseList = (List<FormFiledItem>) response;
                for (int i = 0; i < caseList.size(); i++) {
                    if (caseList.get(i).getFieldType().equals("image")) {
                        List<String> list = new ArrayList<>();
                        caseList.get(i).setList(list);
                    }
                }
                // The adapter receives the same list object, so caseList and the adapter share
                // their items until complete() copies them.
                adapter.setDataList(caseList);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Comma-separated image references for the field at position, built up by upLoadImage and its
     * asynchronous upload callbacks.
     */
    private String value = "";

    /**
     * Checked entries, the ones already stored, are appended to value at once, and unchecked ones
     * are uploaded one at a time. Example: kept "12" plus two new pictures give "12," at once,
     * then "12,34," and "12,34,56," as the uploads finish in any order. A failed upload rewrites
     * the field with the value unchanged.
     */
    private void upLoadImage(List<LocalMedia> list) {
        value = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                value += list.get(i).getPath() + ",";
            } else {
                // Uses the compressed file when the selector produced one, otherwise the original
                // path.
                ImageApi.uploadImage(list.get(i).isCompressed() ? list.get(i).getCompressPath() : list.get(i).getRealPath(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is parsed as a JSON ImageEntity, and only its id is
                        // appended.
                        ImageEntity imageEntity = new Gson().fromJson((String) response, ImageEntity.class);
                        value += imageEntity.getId() + ",";
                        adapter.getDataList().get(position).setImageValue(value);
                        adapter.notifyChildChanged(0, position);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        adapter.getDataList().get(position).setImageValue(value);
                        adapter.notifyChildChanged(0, position);
                    }
                });
            }
        }
        // The field takes the kept images at once, so a picture taken off stays off even when
        // nothing new is uploaded; each upload then adds its id.
        adapter.getDataList().get(position).getList().clear();
        adapter.getDataList().get(position).setImageValue(value);
        adapter.notifyChildChanged(0, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restores the patient, name, labels, field values and time from the stored record. The label
     * names and ids are parallel comma-separated strings paired by index, and each label gets the
     * current user as doctorId. The labels are stored as the same JSON list that addCase parses
     * back into LabelEntity items.
     */
    private void getData() {
        if (TextUtils.isEmpty(caseId)) {
            return;
        }
        CaseApi.getCaseInfo(caseId, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                CaseEntity.DataBean.ListBean info = (CaseEntity.DataBean.ListBean) response;
                patientId = String.valueOf(info.getPatientId());
                patientAvatarId = String.valueOf(info.getPatientAvatar());
                List<FormFiledItem> list = new Gson().fromJson(info.getCustomizeFrom(), new TypeToken<List<FormFiledItem>>() {
                }.getType());
                adapter.setName(info.getPatientName());
                if (!TextUtils.isEmpty(info.getLabelNames())) {
                    List<String> labelNamesList = Arrays.asList(info.getLabelNames().split(","));
                    // If there are fewer ids than names, get(i) throws IndexOutOfBoundsException,
                    // and a non-numeric id makes parseInt throw.
                    List<String> labelIdsList = Arrays.asList(info.getLabelIds().split(","));
                    List<LabelEntity> lableList = new ArrayList<>();
                    for (int i = 0; i < labelNamesList.size(); i++) {
                        LabelEntity l = new LabelEntity();
                        l.setLabelName(labelNamesList.get(i));
                        l.setId(Integer.parseInt(labelIdsList.get(i)));
                        l.setDoctorId(UserUtil.getUser(Application.getAppContext()).getId());
                        lableList.add(l);
                    }
                    adapter.setLabels(new Gson().toJson(lableList));
                }

                // The ids are put into an ArrayList because upLoadImage calls clear() on this
                // list, which a fixed-size Arrays.asList list would reject with
                // UnsupportedOperationException.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getFieldType().equals("image")) {
                        if (!TextUtils.isEmpty(list.get(i).getImageValue())) {
                            String imgs = list.get(i).getImageValue();
                            List<String> attchmentIdList = new ArrayList<>(Arrays.asList(imgs.split(",")));
                            list.get(i).setList(attchmentIdList);
                        }
                    }
                }
                // Records saved without a time fall back to today's date.
                if (TextUtils.isEmpty(info.getRecordTime())) {
                    adapter.setTime(TimeUtils.getCurrentDay());
                } else {
                    adapter.setTime(info.getRecordTime());
                }
                adapter.setDataList(list);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                XToastUtils.toast("获取病历失败");
            }
        });
    }

    /**
     * An empty id only shows a toast. On success it sets result 201, posts "updateCase" and
     * closes, and on failure the screen stays open.
     */
    public void deleteCase(String id) {
        if (TextUtils.isEmpty(id)) {
            XToastUtils.toast("未获取到病历");
            return;
        }
        show();
        CaseApi.deleteCase(id, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                dismiss();
                setResult(201);
                EventBus.getDefault().post("updateCase");
                AddCaseActivity.this.finish();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                XToastUtils.toast("删除病历失败");
                dismiss();
            }
        });
    }
}
