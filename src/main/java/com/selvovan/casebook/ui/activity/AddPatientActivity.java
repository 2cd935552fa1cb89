/*
 * Screen for creating a patient or editing one, with the two cases driven by the "edit" boolean
 * extra and the JSON "info" extra. initView sets up the title bar and the gender listener, then
 * setData parses "info" into listBean; a non-null listBean pre-fills the form and later makes
 * addPatient send an update instead of an add. Pickers and listeners write the form state (gender,
 * birth date, height, weight, avatarId) into fields, and the add button reads them. Tapping add
 * first uploads a newly picked picture through pullImage, which stores its id in avatarId, and
 * then calls addPatient. Outcomes go back through result code 10 (saved) or 11 (deleted), plus
 * EventBus posts on update and delete.
 */
package com.selvovan.casebook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.selvovan.casebook.Entity.ImageEntity;
import com.selvovan.casebook.Entity.PatientEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.DialogCallback;
import com.selvovan.casebook.listener.PickerViewCallBack;
import com.selvovan.casebook.utils.DialogUtils;
import com.selvovan.casebook.utils.PickerViewUtils;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.TimeUtils;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.ListDefaultView;
import com.selvovan.casebook.view.ListEditView;
import com.selvovan.casebook.view.TopNavigationBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddPatientActivity extends BaseActivity {

    /**
     * Parsed from the "info" extra and null when that extra is absent; null means addPatient
     * creates a patient and deletePatient does nothing.
     */
    private PatientEntity.ListBean listBean;

    /**
     * 0 until a radio button is checked or setData restores a saved value, then 1 for group_1 and
     * 2 for group_2; sent to the API as is.
     */
    private int gender = 0;

    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.item_age)
    ListDefaultView itemAge;
    /**
     * Holds the birth date string, not a number of years: the picker result or
     * listBean.getBirthday(). The shown age is derived from it with TimeUtils.getAgeByBirth, and
     * an empty value means no date has been chosen.
     */
    private String age = "";
    @BindView(R.id.item_height)
    ListDefaultView itemHeight;
    @BindView(R.id.item_width)
    ListDefaultView itemWidth;
    @BindView(R.id.item_name)
    ListEditView itemName;
    @BindView(R.id.item_moblie)
    ListEditView itemMoblie;
    @BindView(R.id.item_wx)
    ListEditView itemWx;
    @BindView(R.id.item_address)
    ListEditView itemAddress;
    @BindView(R.id.item_remark)
    ListEditView itemRemark;
    @BindView(R.id.iv_header)
    RadiusImageView ivHeader;
    @BindView(R.id.add)
    Button add;

    /**
     * Kept as strings for the API, and empty until picked. height is shown with "cm" and weight
     * with "kg".
     */
    private String height = "", weight = "";

    /**
     * Stays null until an upload succeeds or setData copies the saved patient's avatar id; passed
     * unchanged to add or update.
     */
    private String avatarId;

    /**
     * initView reads the bound fields (add, group, itemName), and they are set only by the binding
     * here.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_patient);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setBackgroundColor("#FFFFFF");
        // In edit mode the title bar gets a delete action behind a confirmation dialog. In create
        // mode the add button starts disabled, and the watcher enables it only while the name text
        // is non-empty. addPatient still checks the name itself, because the edit branch never
        // disables the button.
        if (getIntent().getBooleanExtra("edit", false)) {
            setNaviTitle("患者编辑", true, "#333333");
            setRightText("删除", "#FF5C5C", new TopNavigationBar.ClickCallback() {
                @Override
                public void onClick() {
                    DialogUtils.newInstance(AddPatientActivity.this);
                    DialogUtils.exitDialog("确定要删除该患者吗?\n删除后将不可恢复", new DialogCallback() {
                        @Override
                        public void onSuccess() {
                            deletePatient();
                        }
                    });
                }
            });
        } else {
            setNaviTitle("添加患者", true, "#333333");
            add.setBackgroundResource(R.drawable.round_gray_background);
            add.setEnabled(false);
            itemName.getEdittext().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        add.setBackgroundResource(R.drawable.round_gray_background);
                        add.setEnabled(false);
                    } else {
                        add.setBackgroundResource(R.drawable.rb_blue_background);
                        add.setEnabled(true);
                    }
                }
            });
        }

        // Ids other than group_1 and group_2 leave gender unchanged.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.group_1:
                        gender = 1;
                        break;
                    case R.id.group_2:
                        gender = 2;
                        break;
                }
            }
        });
        // Runs after the gender listener is attached, so group.check in setData also fires it with
        // the same value setData assigns.
        setData();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Single dispatcher for every clickable view, wired by the generated binder.
     */
    @OnClick({R.id.add, R.id.iv_header, R.id.item_age, R.id.item_height, R.id.item_width, R.id.tv_same})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_same:
                // Copies the mobile number into the wx field, or shows a toast when the mobile
                // field is empty.
                if (TextUtils.isEmpty(itemMoblie.getInputText())) {
                    XToastUtils.toast("请输入手机号");
                } else {
                    itemWx.setEdittext(itemMoblie.getInputText());
                }
                break;
            case R.id.iv_header:
                // Single-picture selection, under the request code that onActivityResult matches.
                PictureUtils.getPictureSelector(this)
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.item_age:
                // The dialog title shows the current age in years once a date is set, and the
                // stored date is passed in as the picker's starting value. A selection replaces
                // age and shows the reformatted date followed by " | " and the age.
                PickerViewUtils.showDateAge(this,
                        TextUtils.isEmpty(age) ? "日期选择" : TimeUtils.getAgeByBirth(age) + "岁", age, new PickerViewCallBack() {
                            @Override
                            public void onOptionsSelect(String options) {
                                age = options;
                                itemAge.setContentText(TimeUtils.changeDateFormat(options, "yyyy年MM月dd日") + " | " + TimeUtils.getAgeByBirth(options) + "岁");
                            }
                        });
                break;
            case R.id.item_height:
                setPickerView(1);
                break;
            case R.id.item_width:
                setPickerView(2);
                break;
            case R.id.add:
                // Moves focus onto the button, taking it off whichever text field held it before
                // the inputs are read.
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);
                view.requestFocus();
                // When a new picture was chosen, it is uploaded first and the patient is saved
                // only after the upload succeeds. The compressed file is preferred over the
                // original path. The loading dialog covers the upload, so a second tap can't start
                // another one.
                if (mSelectList != null && mSelectList.size() > 0) {
                    show();
                    pullImage(mSelectList.get(0).isCompressed() ? mSelectList.get(0).getCompressPath() : mSelectList.get(0).getRealPath());
                } else {
                    addPatient();
                }
                break;
        }
    }

    /**
     * The success payload is taken to be a JSON string and parsed into ImageEntity to read the new
     * image id.
     */
    private void pullImage(String url) {
        ImageApi.uploadImage(url, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                ImageEntity entity = new Gson().fromJson((String) data, ImageEntity.class);
                avatarId = entity.getId();
                // addPatient opens the loading dialog again once the name is checked.
                dismiss();
                addPatient();
            }

            @Override
            public void onError(int status, String msg) {
                // On upload failure the patient is not saved and the loading dialog closes.
                XToastUtils.toast("修改头像失败");
                dismiss();
            }
        });
    }

    /**
     * Only acts when listBean exists. On success it returns result 11, posts "updateCase" for
     * other listeners and closes the screen. The error callback is empty, so the screen stays open
     * without feedback.
     */
    private void deletePatient() {
        if (listBean != null) {
            PatientApi.deletePatient(listBean.getId() + "", new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    setResult(11);
                    EventBus.getDefault().post("updateCase");
                    finish();
                }

                @Override
                public void onError(int status, String msg) {

                }
            });
        }
    }

    /**
     * Checks the name before the loading dialog opens, so a missing name shows only a toast.
     * Create and edit share one argument list, and edit also passes listBean's id. Both successes
     * return result 10 and finish, and only the update posts "updatePatient". On error the dialog
     * closes and the form keeps its input for another try.
     */
    private void addPatient() {
        if (TextUtils.isEmpty(itemName.getInputText())) {
            XToastUtils.toast("请输入患者名");
            return;
        }
        show();
        if (listBean == null) {
            PatientApi.addPatient(itemName.getInputText(), avatarId, itemMoblie.getInputText(), itemWx.getInputText(), gender, age,
                    height, weight, itemAddress.getInputText(), itemRemark.getInputText(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            dismiss();
                            setResult(10);
                            finish();
                        }

                        @Override
                        public void onError(int status, String msg) {
                            dismiss();
                        }
                    });
        } else {
            PatientApi.updatePatient(listBean.getId() + "", itemName.getInputText(), avatarId, itemMoblie.getInputText(), itemWx.getInputText(), gender, age,
                    height, weight, itemAddress.getInputText(), itemRemark.getInputText(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            dismiss();
                            setResult(10);
                            EventBus.getDefault().post("updatePatient");
                            finish();
                        }

                        @Override
                        public void onError(int status, String msg) {
                            dismiss();
                        }
                    });
        }
    }

    /**
     * type 1 fills height and type 2 fills weight. The same type is passed to the picker so it
     * offers the matching range.
     */
    private void setPickerView(int type) {
        // The callback captures type, so one picker helper serves both fields.
        PickerViewUtils.getSinglePicker(this, type, new PickerViewCallBack() {
            @Override
            public void onOptionsSelect(String options) {
                if (type == 1) {
                    height = options;
                    itemHeight.setContentText(height + "cm");
                } else if (type == 2) {
                    weight = options;
                    itemWidth.setContentText(weight + "kg");
                }
            }
        });
    }

    /**
     * Gson returns null for a missing "info" extra, and the early return leaves the form empty in
     * create mode. Empty strings from the saved patient are skipped, so fields keep their
     * defaults.
     */
    private void setData() {
        listBean = new Gson().fromJson(getIntent().getStringExtra("info"), PatientEntity.ListBean.class);
        if (listBean == null) return;
        itemName.setEdittext(listBean.getName());
        if (!TextUtils.isEmpty(listBean.getMobile())) {
            itemMoblie.setEdittext(listBean.getMobile());
        }
        if (!TextUtils.isEmpty(listBean.getWeixin())) {
            itemWx.setEdittext(listBean.getWeixin());
        }
        if (!TextUtils.isEmpty(listBean.getBirthday())) {
            age = listBean.getBirthday();
            itemAge.setContentText(age);
            itemAge.setContentText(TimeUtils.changeDateFormat(age, "yyyy年MM月dd日") + " | " + TimeUtils.getAgeByBirth(age) + "岁");
        }
        if (!TextUtils.isEmpty(listBean.getAddress())) {
            itemAddress.setEdittext(listBean.getAddress());
        }
        if (!TextUtils.isEmpty(listBean.getRemarks())) {
            itemRemark.setEdittext(listBean.getRemarks());
        }
        // A saved gender other than 1 or 2 leaves both radio buttons unchecked and gender at 0.
        if (listBean.getGender() == 1) {
            group.check(R.id.group_1);
            gender = 1;
        } else if (listBean.getGender() == 2) {
            group.check(R.id.group_2);
            gender = 2;
        }
        // A stored height or weight of 0 counts as unset and leaves the field empty.
        if (listBean.getHeight() != 0) {
            height = listBean.getHeight() + "";
            itemHeight.setContentText(listBean.getHeight() + " cm");
        }
        if (listBean.getWeight() != 0) {
            weight = listBean.getWeight() + "";
            itemWidth.setContentText(listBean.getWeight() + " kg");
        }
        // Keeping the existing avatarId lets an update without a new picture resend the current
        // avatar. The image URL is Http.basesUrl, then ImageApi.ImageUrl, then the id.
        if (listBean.getAvatarId() != null) {
            avatarId = listBean.getAvatarId() + "";
            Glide.with(this)
                    .load(Http.basesUrl + ImageApi.ImageUrl + listBean.getAvatarId())
                    .apply(new RequestOptions().centerCrop().placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHeader);
        }
    }

    //添加照片
    private List<LocalMedia> mSelectList = new ArrayList<>();

    /**
     * Only RESULT_OK for PictureConfig.CHOOSE_REQUEST is handled. Cancelling the picker keeps the previous
     * selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        mSelectList = PictureSelector.obtainMultipleResult(data);
                        // The preview loads getPath, while the upload in onViewClicked uses the
                        // compressed or real path.
                        Glide.with(this)
                                .load(mSelectList.get(0).getPath())
                                .apply(new RequestOptions().centerCrop().placeholder(R.color.colorDefault)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(ivHeader);
                        break;
                }
                break;
        }
    }
}
