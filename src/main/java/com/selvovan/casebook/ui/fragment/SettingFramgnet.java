/*
 * Settings screen that shows the stored user's name, mobile and avatar, and lets the user change
 * the nickname or avatar, open CaseBaseActivity or log out. ButterKnife binds the views in
 * onCreateView. onViewCreated registers on EventBus and fills the views from UserUtil's stored
 * user. A nickname edit and an avatar pick both end in setUpdateDoctorInfo, which calls FormApi,
 * updates the stored user and the views, and posts "updateDoctor". A picked avatar first passes
 * through onActivityResult and pullImage, which uploads it and passes on the returned image id.
 * onDestroyView undoes the bus registration and the binding.
 */
package com.selvovan.casebook.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.selvovan.casebook.Application;
import com.selvovan.casebook.Entity.ImageEntity;
import com.selvovan.casebook.Entity.UserEntity;
import com.selvovan.casebook.R;
import com.selvovan.casebook.api.FormApi;
import com.selvovan.casebook.api.ImageApi;
import com.selvovan.casebook.http.Http;
import com.selvovan.casebook.http.ResponseCallback;
import com.selvovan.casebook.listener.DialogCallback;
import com.selvovan.casebook.ui.activity.CaseBaseActivity;
import com.selvovan.casebook.ui.activity.LoginActivity;
import com.selvovan.casebook.utils.DialogUtils;
import com.selvovan.casebook.utils.PictureUtils;
import com.selvovan.casebook.utils.UserUtil;
import com.selvovan.casebook.utils.XToastUtils;
import com.selvovan.casebook.view.ListDefaultView;
import com.selvovan.casebook.view.TopNavigationBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFramgnet extends Fragment {

    @BindView(R.id.top_navitaion_bar) TopNavigationBar titleBar;
    @BindView(R.id.iv_header) RadiusImageView ivHeader;
    @BindView(R.id.item_nick_name) ListDefaultView itemNickName;
    @BindView(R.id.item_mobile) ListDefaultView itemMobile;
    @BindView(R.id.item_resume) ListDefaultView itemResume;

    /**
     * Set in onCreateView and released in onDestroyView. It must not be unbound twice, because the
     * binding throws on a second unbind.
     */
    Unbinder unbinder;

    /**
     * Holds the latest picker result. onActivityResult replaces it, and only its first entry is
     * used.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        // Binding right after inflation sets the view fields before onViewCreated and setData read
        // them.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so the fragment is registered once per view
        // lifetime. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle("设置","#FFFFFF");
        titleBar.setLeftImageSource(R.mipmap.home, 24, new TopNavigationBar.ClickCallback() {
            @Override
            public void onClick() {
                // Posts the plain string "eventChage" on the default bus. This fragment's own
                // onEvent ignores it.
                EventBus.getDefault().post("eventChage");
            }
        });

        setData();

        itemNickName.setContentRight();
        itemMobile.setContentRight();
    }

    /**
     * Reads the stored user once for each field, so that user must be non-null. Empty names or
     * mobiles leave the current text in place. The avatar URL is the base URL, then the image
     * path, then the id: for id 17 it ends in "17".
     */
    private void setData() {

        if(!TextUtils.isEmpty(UserUtil.getUser(getActivity()).getName())) {
            itemNickName.setContentText(UserUtil.getUser(getActivity()).getName());
        }
        if(!TextUtils.isEmpty(UserUtil.getUser(getActivity()).getMobile())) {
            itemMobile.setContentText(UserUtil.getUser(getActivity()).getMobile());
        }
        // A null avatar id leaves ivHeader showing whatever it had before.
        if(UserUtil.getUser(getActivity()).getAvatarId() != null) {
            Glide.with(this)
                    .load(Http.basesUrl + ImageApi.ImageUrl + UserUtil.getUser(getActivity()).getAvatarId())
                    .apply(new RequestOptions().centerCrop()
                            .placeholder(R.color.colorDefault)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHeader);
        }

    }

    /**
     * iv_header and ll_header both open the picker for one image under
     * PictureConfig.CHOOSE_REQUEST, which is handled in onActivityResult.
     */
    @OnClick({R.id.item_nick_name,R.id.item_resume,R.id.iv_header,R.id.ll_header,R.id.round,R.id.item_mobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_nick_name:
                updateDoctor();
                break;
            case R.id.item_resume:
                startActivity(new Intent(getActivity(), CaseBaseActivity.class));
                break;
            case R.id.iv_header:
                PictureUtils.getPictureSelector(this)
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.ll_header:
                PictureUtils.getPictureSelector(this)
                        .maxSelectNum(1)// 最大图片选择数量
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.round:
                DialogUtils.newInstance(getActivity());
                DialogUtils.exitDialog("确定要退出登录吗?", new DialogCallback() {
                    @Override
                    public void onSuccess() {
                        // On confirm, the stored user is replaced with null before the login
                        // screen opens. Finishing the host activity keeps back navigation from
                        // returning to this screen.
                        UserUtil.saveUser(getActivity(),null);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        getActivity().finish();
                    }
                });
                break;
        }
    }

    /**
     * inputRange(1,20) and disallowed empty input keep confirm disabled outside 1 to 20
     * characters. The dialog cannot be cancelled, so a button
     * must be chosen.
     */
    private void updateDoctor() {
        new MaterialDialog.Builder(getActivity())
                .title("请输入")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入医生昵称", "", false, new MaterialDialog.InputCallback() {
                    // input() needs a callback, but the text is read from the dialog's edit field
                    // when the positive button is pressed instead.
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                }).inputRange(1,20).positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The empty avatar id marks this call as a nickname change.
                setUpdateDoctorInfo(dialog.getInputEditText().getText().toString(),"");
            }
        }).cancelable(false).show();
    }

    /**
     * Exactly one argument carries a value. An empty name selects the avatar branch, where
     * avatarId must be a decimal id, because Integer.valueOf throws otherwise. For example, "17"
     * stores avatar id 17.
     */
    private void setUpdateDoctorInfo(String name, String avatarId) {
        // A non-empty name picks the nickname branch even if avatarId is set. Both branches share
        // this callback, and its onError leaves the stored user and the views unchanged.
        FormApi.setDoctorInfo(name,avatarId, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The user is stored through the application, which outlives this screen; the
                // views show the change only while they are still bound.
                if(!TextUtils.isEmpty(name)) {
                    if (itemNickName != null) {
                        itemNickName.setContentText(name);
                    }
                    // A read-modify-write on the stored user: only the name changes, and the other
                    // fields are saved back as they were.
                    UserEntity userEntity = UserUtil.getUser(Application.getAppContext());
                    userEntity.setName(name);
                    UserUtil.saveUser(Application.getAppContext(),userEntity);
                } else {
                    if (ivHeader != null) {
                        // The same URL pattern as setData, built from the new id, so the header
                        // shows the uploaded image.
                        Glide.with(SettingFramgnet.this.getContext())
                            .load(Http.basesUrl + ImageApi.ImageUrl + avatarId)
                            .apply(new RequestOptions().centerCrop()
                                    .placeholder(R.color.colorDefault)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(ivHeader);
                    }
                    // Integer.valueOf("17") gives 17, which is what gets stored. The stored user
                    // must exist, as with the name branch.
                    UserEntity userEntity = UserUtil.getUser(Application.getAppContext());
                    userEntity.setAvatarId(Integer.valueOf(avatarId));
                    UserUtil.saveUser(Application.getAppContext(),userEntity);
                }
                // Posted after either branch succeeds. This fragment's onEvent does not react to
                // it.
                EventBus.getDefault().post("updateDoctor");
            }

            @Override
            public void onError(int code, String msg) {
                XToastUtils.toast("修改信息失败");
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Unregistering before unbinding means no later bus event reaches onEvent while its view
        // fields are null.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == PictureConfig.CHOOSE_REQUEST) {
                // maxSelectNum(1) limits the picker to one image, so index 0 is the chosen image.
                mSelectList = PictureSelector.obtainMultipleResult(data);
                // The compressed file is uploaded when the picker made one, otherwise the original
                // file path is used.
                pullImage(mSelectList.get(0).isCompressed() ? mSelectList.get(0).getCompressPath() : mSelectList.get(0).getRealPath());
            }
        }
    }

    /**
     * Uploads the local file. On success, the response must be a JSON string that parses to an
     * ImageEntity. Its id is turned into a decimal string by appending it to "" (for example, 17
     * gives "17") and passed as the avatar argument.
     */
    private void pullImage(String avatar) {
        ImageApi.uploadImage(avatar, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                ImageEntity bean = new Gson().fromJson((String) data,ImageEntity.class);
                setUpdateDoctorInfo("",bean.getId()+"");
            }

            @Override
            public void onError(int code, String msg) {
                // Only a toast is shown here, so the old avatar stays in both the view and the
                // stored user.
                XToastUtils.toast("修改头像失败");
            }
        });
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Only "loadDcotorInfo" acts,
     * repeating setData's steps with the currently stored user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if("loadDcotorInfo".equals(event)) {
            if(!TextUtils.isEmpty(UserUtil.getUser(getActivity()).getName())) {
                itemNickName.setContentText(UserUtil.getUser(getActivity()).getName());
            }
            if(!TextUtils.isEmpty(UserUtil.getUser(getActivity()).getMobile())) {
                itemMobile.setContentText(UserUtil.getUser(getActivity()).getMobile());
            }
            if(UserUtil.getUser(getActivity()).getAvatarId() != null) {
                Glide.with(this)
                        .load(Http.basesUrl + ImageApi.ImageUrl + UserUtil.getUser(getActivity()).getAvatarId())
                        .apply(new RequestOptions().centerCrop()
                                .placeholder(R.color.colorDefault)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivHeader);
            }
        }
    }
}
