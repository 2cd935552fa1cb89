/*
 * Configures the PictureSelector library for this app. Two getPictureSelector overloads, one for a
 * fragment and one for an activity, return the same gallery setup for picking 1 to 5 images with
 * camera, compression and a WeChat-style look. getPicture opens a full-screen preview of media
 * already chosen. All three take the camera output folder from createCustomCameraOutPath, which
 * picks the folder by Android version. The selector models come back configured only, and
 * launching them is left to the caller.
 */
package com.selvovan.casebook.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.selvovan.casebook.R;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.util.List;

public final class PictureUtils {
    public static final String JPEG = ".jpeg";


    /**
     * 获取pictureSelect：fragment
     */
    public static PictureSelectionModel getPictureSelector(Fragment fragment) {
        // Returns the model without launching it. The camera path is computed at this point, which
        // on devices before Android Q also creates the folder.
        return PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否开启自定义相机
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(5)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(true)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩图片
                .compressQuality(80)// 图片压缩后输出质量
                .synOrAsy(false)// 压缩 同步or异步
                .hideBottomControls(true)
                .cutOutQuality(90)// 裁剪输出质量
                .setOutputCameraPath(createCustomCameraOutPath(fragment))
                .minimumCompressSize(100);// 小于100kb的图片不压缩
    }


    /**
     * 获取pictureSelect：activity
     */
    public static PictureSelectionModel getPictureSelector(Activity activity) {
        // Same settings as the fragment overload, but takes the camera path from the activity
        // directly.
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否开启自定义相机
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(5)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(true)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩图片
                .compressQuality(80)// 图片压缩后输出质量
                .synOrAsy(false)// 压缩 同步or异步
                .hideBottomControls(true)
                .cutOutQuality(90)// 裁剪输出质量
                .setOutputCameraPath(createCustomCameraOutPath(activity))
                .minimumCompressSize(100);// 小于100kb的图片不压缩
    }

    public static void getPicture(Activity activity,int position,List<LocalMedia> localMediaList){
        // Opens the external preview at index position within localMediaList, themed with
        // AppBlueTheme, rather than a picker.
        PictureSelector.create(activity).themeStyle(R.style.AppBlueTheme)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                .imageEngine(GlideEngine.createGlideEngine())
                .setOutputCameraPath(createCustomCameraOutPath(activity))
                .openExternalPreview(position,localMediaList);
    }

    /**
     * On Android Q and later this uses the app-specific Pictures directory under external files,
     * which needs no folder creation. Earlier versions use a "口袋病历" folder at the external storage
     * root, created with mkdirs if it is absent. The path is returned with a trailing separator,
     * or null when the app-specific directory is unavailable.
     */
    private static String createCustomCameraOutPath(Activity activity) {
        // 拍照输出目录
        File outFile = null;
        if (SdkVersionUtils.checkedAndroid_Q()) {
            File externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (externalFilesDir != null) {
                outFile = externalFilesDir;
            }
        } else {
            File rootFile = Environment.getExternalStorageDirectory();
            outFile = new File(rootFile.getAbsolutePath() + File.separator + "口袋病历");
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
        }
        return outFile != null ? (outFile.getAbsolutePath() + File.separator) : null;
    }

    /**
     * Follows the same rule as the activity version, reaching the activity through the fragment.
     */
    private static String createCustomCameraOutPath(Fragment fragment) {
        // 拍照输出目录
        File outFile = null;
        if (SdkVersionUtils.checkedAndroid_Q()) {
            // getActivity() is dereferenced here, so the fragment must be attached when the
            // selector is built.
            File externalFilesDir = fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (externalFilesDir != null) {
                outFile = externalFilesDir;
            }
        } else {
            File rootFile = Environment.getExternalStorageDirectory();
            outFile = new File(rootFile.getAbsolutePath() + File.separator + "口袋病历");
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
        }
        return outFile != null ? (outFile.getAbsolutePath() + File.separator) : null;
    }



}
