/*
 * Shows one patient's record, fetched by the id from the launching intent, and offers actions on
 * it. initView reads the id and calls getPatientInfo. Its success callback stores the result in
 * patientInfo and fills the rows through setData. The edit button, the avatar preview and the
 * contact actions all check that shared field, so until a fetch succeeds they show a toast or do
 * nothing. Editing is done in AddPatientActivity, started for a result. onActivityResult then
 * either refetches the patient or posts an update event and closes.
 */
package com.selvovan.casebook.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.selvovan.casebook.Entity.PatientEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.api.PatientApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.TimeUtils;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.ListDefaultView;
import com.selvovan.casebook.view.TopNavigationBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PatientDetailActivity extends BaseActivity {

    @BindView(R.id.item_mobile)
    ListDefaultView itemMobile;
    @BindView(R.id.item_wx)
    ListDefaultView itemWx;
    @BindView(R.id.item_sex)
    ListDefaultView itemSex;
    @BindView(R.id.item_age)
    ListDefaultView itemAge;
    @BindView(R.id.item_height)
    ListDefaultView itemHeight;
    @BindView(R.id.item_width)
    ListDefaultView itemWidth;
    @BindView(R.id.item_address)
    ListDefaultView itemAddress;
    @BindView(R.id.item_remark)
    ListDefaultView itemRemark;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.iv_header)
    RadiusImageView ivHeader;
    @BindView(R.id.tv_case)
    TextView tvCase;

    /**
     * Patient id from the intent extra "id". The default 0 means no id was passed, and
     * getPatientInfo then sends no request.
     */
    private int id;

    /**
     * Last successfully fetched patient. It is null until the first fetch succeeds and is kept
     * when a later fetch fails.
     */
    private PatientEntity.ListBean patientInfo;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_patient_detail);
        setNaviTitle("患者详情",true,"#FFFFFF");
        setNaviBack(R.mipmap.back_white, 24);
        // The edit button passes the current patient, serialized by Gson, under "info" together
        // with "edit" set to true. onActivityResult never checks request code 1, only resultCode.
        setRightText("编辑", "#FFFFFF", new TopNavigationBar.ClickCallback() {
            @Override
            public void onClick() {
                if (patientInfo != null) {
                    startActivityForResult(new Intent(PatientDetailActivity.this, AddPatientActivity.class).putExtra("info", new Gson().toJson(patientInfo)).putExtra("edit", true), 1);
                } else {
                    XToastUtils.toast("未获取到患者信息");
                }
            }
        });
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("id", 0);
        // Every row title gets the same grey, so the labels stand apart from the values setData
        // fills in.
        itemMobile.setTitleColor("#999999");
        itemWx.setTitleColor("#999999");
        itemSex.setTitleColor("#999999");
        itemAge.setTitleColor("#999999");
        itemHeight.setTitleColor("#999999");
        itemWidth.setTitleColor("#999999");
        itemAddress.setTitleColor("#999999");
        itemRemark.setTitleColor("#999999");
        getPatientInfo();

    }

    /**
     * Each branch except tv_case needs a loaded patient and a non-empty field, so a click before
     * loading only shows a toast or, for the avatar, does nothing. tv_case opens the case list
     * with the raw id even before the patient has loaded.
     */
    @OnClick({R.id.ll_info, R.id.ll_moblie, R.id.ll_wx, R.id.iv_header, R.id.tv_case})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                if(patientInfo!=null&&patientInfo.getAvatarId()!=null){
                    List<LocalMedia> list = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia();
                    // Builds the preview URL the same way setData builds the Glide URL: base URL,
                    // then image path, then avatar id.
                    localMedia.setPath(Http.basesUrl+ImageApi.ImageUrl+patientInfo.getAvatarId());
                    list.add(localMedia);
                    PictureUtils.getPicture(this,0,list);
                }
                break;
            case R.id.tv_case:
                startActivity(new Intent(this, CaseListActivity.class).putExtra("id", id));
                break;
            case R.id.ll_info:
                if (patientInfo != null && !TextUtils.isEmpty(patientInfo.getMobile())) {
                    doSendSMSTo(patientInfo.getMobile());
                } else {
                    XToastUtils.toast("请填写患者手机号");
                }
                break;
            case R.id.ll_moblie:
                if (patientInfo != null && !TextUtils.isEmpty(patientInfo.getMobile())) {
                    callPhone(patientInfo.getMobile());
                } else {
                    XToastUtils.toast("请填写患者手机号");
                }
                break;
            case R.id.ll_wx:
                if (patientInfo != null && !TextUtils.isEmpty(patientInfo.getWeixin())) {
                    dowx(patientInfo.getWeixin());
                } else {
                    XToastUtils.toast("微信未填写");
                }
                break;
        }
    }


    /**
     * A null patient leaves every row as it was. Empty strings and numeric zeros show "-": a
     * height of 0 shows "-", while 172 shows "172 cm".
     */
    private void setData(PatientEntity.ListBean patient) {
        if (patient != null) {
            doctorName.setText(patient.getName());
            if (!TextUtils.isEmpty(patient.getMobile())) {
                itemMobile.setContentText(patient.getMobile());
            } else {
                itemMobile.setContentText("-");
            }

            if (!TextUtils.isEmpty(patient.getWeixin())) {
                itemWx.setContentText(patient.getWeixin());
            } else {
                itemWx.setContentText("-");
            }

            if (!TextUtils.isEmpty(patient.getBirthday())) {
                // The age row joins the birthday, reformatted by TimeUtils, with the age TimeUtils
                // computes from it, separated by " | ".
                itemAge.setContentText(TimeUtils.changeDateFormat(patient.getBirthday(),"yyyy年MM月dd日") + " | " + TimeUtils.getAgeByBirth(patient.getBirthday()) + "岁");
            } else {
                itemAge.setContentText("-");
            }

            if (!TextUtils.isEmpty(patient.getAddress())) {
                itemAddress.setContentText(patient.getAddress());
            } else {
                itemAddress.setContentText("-");
            }
            if (!TextUtils.isEmpty(patient.getRemarks())) {
                itemRemark.setContentText(patient.getRemarks());
            } else {
                itemRemark.setContentText("-");
            }

            // Only gender codes 1 and 2 get a label. Any other value, including 0, shows "-".
            if (patient.getGender() == 1) {
                itemSex.setContentText("男");
            } else if (patient.getGender() == 2) {
                itemSex.setContentText("女");
            } else {
                itemSex.setContentText("-");
            }

            if (patient.getHeight() != 0) {
                itemHeight.setContentText(patient.getHeight() + " cm");
            } else {
                itemHeight.setContentText("-");
            }

            if (patient.getWeight() != 0) {
                // itemWidth shows the weight value with a kg suffix.
                itemWidth.setContentText(patient.getWeight() + " kg");
            } else {
                itemWidth.setContentText("-");
            }

            // Without an avatar id Glide is never called, so the image view keeps whatever it
            // already shows.
            if (patient.getAvatarId() != null) {
                Glide.with(this)
                        .load(Http.basesUrl+ImageApi.ImageUrl+patient.getAvatarId())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.patient_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivHeader);
            }
            tvCase.setText("病历（" + patient.getBookTotal() + "）");
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in. The user still places the call, so
     * no call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    public void doSendSMSTo(String phoneNumber) {
        // The smsto: URI opens a messaging app addressed to the number, with no message text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        startActivity(intent);
    }

    public void dowx(String number) {
        //获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The value goes to the clipboard first, so it stays there even when the app launch below
        // fails.
        clipboard.setText(number);
        XToastUtils.toast("        微信名已复制，\n请前往微信搜索处粘贴");
        getWechatApi();
    }

    /**
     * Launches another app by explicit package and launcher activity. If that app is missing,
     * startActivity throws ActivityNotFoundException, and the catch turns it into a toast instead
     * of a crash.
     */
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task rather than on top of this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            XToastUtils.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. 10 refetches and redraws the patient in place. 11 posts the
        // string event "updatePatient" on the default EventBus and closes this screen. Any other
        // code changes nothing.
        if (resultCode == 10) {
            getPatientInfo();
        }else if(resultCode == 11){
            EventBus.getDefault().post("updatePatient");
            finish();
        }
    }

    private void getPatientInfo() {
        // With id 0 nothing is requested and the rows keep their layout defaults.
        if (id != 0) {
            // The id is sent as a string. On error the user is told, and the previous patientInfo
            // and the displayed values stay unchanged.
            PatientApi.getPatient(id + "", new ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    patientInfo = (PatientEntity.ListBean) o;
                    setData(patientInfo);
                }

                @Override
                public void onError(int code, String msg) {
                    XToastUtils.toast("获取患者信息失败");
                }
            });
        }
}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler once super.onCreate has
        // returned.
        ButterKnife.bind(this);
    }

}
