/*
 * Runs the main screen: three fragment pages in a pager, plus a navigation drawer whose header
 * shows the doctor's name, mobile and avatar as saved through UserUtil. On start the header is
 * drawn from the saved user, and the doctor's details are fetched from the server only when no
 * mobile is saved yet; the reply is merged into the saved user and the header is drawn again.
 * String events on the EventBus open the drawer or reload the header, and drawer items post their
 * own strings before switching pages. Registration in initLayout is paired with unregistration in
 * onDestroy. Back closes an open drawer first; otherwise the app exits only on a second press
 * within two seconds.
 */
package com.selvovan.casebook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.selvovan.casebook.Entity.UserEntity;
import com.selvovan.casebook.adapter.SubPagerAdapter;
import com.selvovan.casebook.api.FormApi;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.base.BaseActivity;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.ui.fragment.CaseListFragment;
import com.selvovan.casebook.ui.fragment.PatientListFramgent;
import com.selvovan.casebook.ui.fragment.SettingFramgnet;
import com.selvovan.casebook.updata.UpdateAPKService;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.UserUtil;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.ScrollViewPager;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.ViewPager)
    ScrollViewPager ViewPager;
    @BindView(R.id.iv_header)
    RadiusImageView doctorImage;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.doctor_mobile)
    TextView doctorMobile;

    /**
     * Pages in pager order; indices 0, 1 and 2 are the positions passed to setCurrentItem in
     * onViewClicked.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at 0, so
     * the first press always shows the prompt and does not exit.
     */
    private long mBackPressed;
    private static final int TIME_EXIT = 2000;  //退出时间间隔

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must happen before any event can arrive; onDestroy undoes it so the bus stops delivering
        // to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {

        // The fetch is asynchronous, so the header below first shows the saved values and the
        // callback repaints it when the reply lands.
        getDoctor();
        mFragments.add(new CaseListFragment());
        mFragments.add(new PatientListFramgent());
        mFragments.add(new SettingFramgnet());

        SubPagerAdapter adapter = new SubPagerAdapter(getSupportFragmentManager());
        adapter.setData(mFragments);

        ViewPager.setNoScroll(false);
        ViewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every fragment alive, so switching pages never
        // recreates one.
        ViewPager.setOffscreenPageLimit(mFragments.size());
        LoadingDoctorInfo();

        doctorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicture();
            }
        });

        UpdateAPKService.getInstance().checkAPKVersion(this);
    }

    /**
     * Opens a preview only for a non-null, non-zero avatar id; the URL is base URL + image path +
     * id, passed as a one-item list starting at index 0.
     */
    private void dialogPicture(){
        if (UserUtil.getUser(this).getAvatarId()!=null && UserUtil.getUser(this).getAvatarId()!=0) {
            List<LocalMedia> images = new ArrayList<>();
            LocalMedia media = new LocalMedia();
            media.setPath(Http.basesUrl + ImageApi.ImageUrl + UserUtil.getUser(this).getAvatarId());
            images.add(media);
            PictureUtils.getPicture(this, 0, images);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if(drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }
        // Example: a press at t=10000 shows the prompt and stores 10000; a press at 11500 passes
        // since 12000 > 11500 and exits; a press at 12500 would prompt again and restart the
        // window.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            XToastUtils.toast("再按一次退出");
        }
        // Reached only when the prompt was shown, so the window restarts from this press.
        mBackPressed = System.currentTimeMillis();

    }

    @OnClick({R.id.ll_case, R.id.ll_patient, R.id.ll_setting,R.id.tv_feedback,R.id.tv_share})
    public void onViewClicked(View view) {
        // Page cases post a string before moving the pager so other subscribers can react; onEvent
        // here ignores those strings.
        switch (view.getId()) {
            case R.id.ll_case:
                EventBus.getDefault().post("imageCase");
                ViewPager.setCurrentItem(0);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.ll_patient:
                EventBus.getDefault().post("patientCase");
                ViewPager.setCurrentItem(1);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.ll_setting:
                EventBus.getDefault().post("NoImage");
                ViewPager.setCurrentItem(2);
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.tv_feedback:

                XToastUtils.toast("正在开发");
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.tv_share:
                XToastUtils.toast("正在开发");
                drawer.closeDrawer(Gravity.START);
                break;
        }
    }

    /**
     * Runs on the main thread so it may touch drawer views; strings other than the two below are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if("eventChage".equals(msg) ) {
            drawer.openDrawer(Gravity.START);
        }else if("updateDoctor".equals(msg)){
            LoadingDoctorInfo();
        }
    }


    private void getDoctor() {
        // A non-empty saved mobile is taken to mean the doctor's details are already stored, so no
        // request is made.
        if(!TextUtils.isEmpty(UserUtil.getUser(Application.getAppContext()).getMobile()) ) return;
        FormApi.getDoctorInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                UserEntity doctor = (UserEntity) response;
                // Only these five fields are copied onto the saved user, so any other fields it
                // holds are kept as they are.
                UserEntity loginDoctor = UserUtil.getUser(MainActivity.this);
                loginDoctor.setAvatarId(doctor.getAvatarId());
                loginDoctor.setId(doctor.getId());
                loginDoctor.setLoginName(doctor.getLoginName());
                loginDoctor.setMobile(doctor.getMobile());
                loginDoctor.setName(doctor.getName());
                UserUtil.saveUser(MainActivity.this, loginDoctor);
                LoadingDoctorInfo();
                // Posted after saving so listeners that read the user see the new values.
                EventBus.getDefault().post("loadDcotorInfo");
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void LoadingDoctorInfo() {
        // Each field is set only when non-empty, so a missing value leaves the current text
        // instead of clearing it.
        if (!TextUtils.isEmpty(UserUtil.getUser(this).getName())) {
            doctorName.setText(UserUtil.getUser(this).getName());
        }
        if (!TextUtils.isEmpty(UserUtil.getUser(this).getMobile())) {
            doctorMobile.setText(UserUtil.getUser(this).getMobile());
        }
        // Any non-null id loads, including 0; the placeholder colour shows while loading, and all
        // cache variants are written to disk.
        if (UserUtil.getUser(this).getAvatarId() != null) {
            Glide.with(this)
                    .load(Http.basesUrl + ImageApi.ImageUrl + UserUtil.getUser(this).getAvatarId())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(doctorImage);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
