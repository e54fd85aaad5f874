/*
 * Lets a fragment's user take a photo or pick one from the gallery, crop it and receive it as
 * compressed bytes. showPickerDialog offers the two sources and checks the matching runtime
 * permission. It then starts the camera or gallery, requests the permission through the fragment,
 * or explains it in a confirm dialog. The host passes permission and activity results into
 * onRequestPermissionsResult and onActivityResult, which continue through the source result, a
 * crop request and then onImageBytes. The camera output and its crop share photoFile, and the
 * fragment's current activity is looked up on each call.
 */
package hk.velvenia.appollo.ui.support;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.PhotoUtils;
import com.example.lib_common_util.utils.Utils;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.library.resource.widget.dialog.AlertDialogHelper;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.util.PermissionUtils;

import java.io.File;

/**
 * 选取照片管理类
 */
public class PhotoTransaction {

    /**
     * Built once on first need and reused; its listener reads pendingViewId when clicked, not when
     * created.
     */
    private AlertDialog.Builder permissionDialogBuilder;

    private Fragment fragment;

    /**
     * View id of the option whose permission was refused, so the shared confirm listener knows
     * whether to handle the camera or storage.
     */
    private int pendingViewId;

    private Dialog userInfoDialog;

    /**
     * Target of the camera photo and input to the crop that follows it; null if the fragment had
     * no activity at construction.
     */
    private File photoFile;

    /**
     * These are constant fields, which lets onActivityResult use them as switch case labels. The
     * pick code chosen by openGallery depends on the SDK level, and each code leads to its own
     * branch there.
     */
    private final int requestPickDefault = 11;//7.0及以上
    private final int requestPickKitKat = 22;//4.4及以上
    private final int requestPickLegacy = 33;//4.4以下
    private final int requestCamera = 44;//拍照
    private final int requestCrop = 55;//裁切
    /**
     * Shared by the camera and storage requests; onRequestPermissionsResult tells them apart by
     * the permission name.
     */
    private final int requestPermission = 32;

    public PhotoTransaction(Fragment fragment) {
        this.fragment = fragment;
        if (getActivity() != null) {
            // Placed in the app's external cache directory as profile_picture.jpg.
            photoFile = new File(getActivity().getExternalCacheDir(), "/" + "profile_picture.jpg");
        }
    }

    /**
     * 选择拍照还是从相册选择
     */
    public void showPickerDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog and its listeners are built once and reused, so later calls only show it
        // again.
        if (userInfoDialog == null) {
            userInfoDialog = new Dialog(getActivity(), R.style.dialog_no_bg_tran);
            userInfoDialog.setContentView(R.layout.view_user_info);
            userInfoDialog.setCanceledOnTouchOutside(true);
            Window window = userInfoDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_in);
            // Width is set to the full screen width so the sheet spans the bottom edge.
            int width = Utils.getScreenWidth(MVPApplication.getContext());
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            window.setAttributes(attributes);

            //标题
            TextView userInfoTitle = (TextView) userInfoDialog.findViewById(R.id.view_user_info_title);
            //拍照
            TextView viewUserInfoSelect1 = (TextView) userInfoDialog.findViewById(R.id.view_user_info_select1);
            //选择照片
            TextView viewUserInfoSelect2 = (TextView) userInfoDialog.findViewById(R.id.view_user_info_select2);
            //取消
            View viewUserInfoCancel = userInfoDialog.findViewById(R.id.view_user_info_cancel);
            viewUserInfoCancel.setOnClickListener(v -> {
                if (userInfoDialog.isShowing()) {
                    userInfoDialog.dismiss();
                }
            });

            userInfoTitle.setText(R.string.picture);

            viewUserInfoSelect1.setText(R.string.take_photo);
            viewUserInfoSelect2.setText(R.string.choose);

            //拍照权限
            viewUserInfoSelect1.setOnClickListener(view -> {
                // There are three outcomes. Granted opens the camera. Denied with a rationale
                // expected shows the explanation dialog. Denied otherwise requests the permission
                // directly. The picker closes in every case.
                if (PermissionUtils.isPermissionDenied(getActivity(), Manifest.permission.CAMERA)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        showPermissionSettingsDialog(view.getId());
                    } else {
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestPermission);
                    }
                } else {
                    PhotoUtils.takePhoto(getActivity(), photoFile, requestCamera);
                }
                userInfoDialog.dismiss();
            });
            //选择图片权限
            viewUserInfoSelect2.setOnClickListener(view -> {
                // Same three-way check as the camera option, using READ_EXTERNAL_STORAGE and
                // openGallery.
                if (PermissionUtils.isPermissionDenied(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionSettingsDialog(view.getId());
                    } else {
                        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermission);
                    }
                } else {
                    openGallery();
                }
                userInfoDialog.dismiss();
            });
        }
        if (!userInfoDialog.isShowing()) {
            userInfoDialog.show();
        }
    }

    /**
     * 用户拒绝权限提示
     */
    private void showPermissionSettingsDialog(int viewId) {
        if (getActivity() == null) {
            return;
        }
        pendingViewId = viewId;
        if (permissionDialogBuilder == null) {
            permissionDialogBuilder = AlertDialogHelper.createConfirmDialog(getActivity(), R.string.permissions_required, R.string.permissions_open_settings, (dialog, which) -> {
                // Dispatches on the option saved in pendingViewId; any other id only dismisses the
                // dialog.
                if (pendingViewId == R.id.view_user_info_select1) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {//直接点击权限勾选不再提示跳转到APP设置系统权限界面
                        PermissionUtils.openAppSettings(getActivity());
                    } else {
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestPermission);
                    }
                } else if (pendingViewId == R.id.view_user_info_select2) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {//直接点击权限勾选不再提示跳转到APP设置系统权限界面
                        PermissionUtils.openAppSettings(getActivity());
                    } else {
                        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermission);
                    }
                }
                dialog.dismiss();
            });
        }
        // Builder.show() creates and shows a new dialog from the builder on each call.
        permissionDialogBuilder.show();
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // On Android 7.0 (N) and later, the request carries a FileProvider URI for
        // profile_picture.jpg in external storage as EXTRA_OUTPUT, with read and write grants.
        // Older levels send the plain intent with the KitKat (API 19) or legacy code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "profile_picture.jpg");
            Uri uri = FileProvider.getUriForFile(MVPApplication.getContext(), "hk.velvenia.appollo.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getActivity().startActivityForResult(intent, requestPickDefault);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getActivity().startActivityForResult(intent, requestPickKitKat);
        } else {
            getActivity().startActivityForResult(intent, requestPickLegacy);
        }
    }


    /**
     * 处理权限申请结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only single-permission results with this class's request code are handled. A granted
        // result continues straight to the gallery or camera. A refusal, or an empty grantResults,
        // reopens the explanation dialog for that option; for example, a refused CAMERA shows it
        // with select1's id.
        if (requestCode == requestPermission && permissions.length == 1) {
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            String permName = permissions[0];
            if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permName)) {//读取相册权限
                if (isGranted) {
                    openGallery();
                } else {
                    showPermissionSettingsDialog(R.id.view_user_info_select2);
                }
            } else if (TextUtils.equals(Manifest.permission.CAMERA, permName)) {//拍照
                if (isGranted) {
                    PhotoUtils.takePhoto(fragment.getActivity(), photoFile, requestCamera);
                } else {
                    showPermissionSettingsDialog(R.id.view_user_info_select1);
                }
            }
        }
    }

    /**
     * 处理拍照、相册及裁切的返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() == null) {
            return;
        }
        // A successful camera result goes straight to cropping photoFile and returns. Other codes,
        // and a cancelled camera, fall through to the data check.
        if (resultCode == Activity.RESULT_OK) {//拍照
            switch (requestCode) {
                case requestCamera:
                    PhotoUtils.cropPhoto(getActivity(), photoFile, requestCrop);
                    return;
            }
        }
        // The pick and crop branches depend on data being present rather than on resultCode, so a
        // pick that returns no data ends here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case requestPickDefault://默认的相册
                Uri originalUri = data.getData();
                // A path that cannot be resolved skips cropping in this branch.
                String path = PhotoUtils.getPathFromUri(MVPApplication.getContext(), originalUri);
                if (!TextUtils.isEmpty(path)) {
                    Intent cropIntent = PhotoUtils.buildCropIntent(MVPApplication.getContext(), new File(path));
                    getActivity().startActivityForResult(cropIntent, requestCrop);
                }
                break;
            case requestPickKitKat://4.4及以上版本
                Uri resultUri = data.getData();
                String filePath = PhotoUtils.getPathFromUri(MVPApplication.getContext(), resultUri);
                Intent cropIntentKitKat = PhotoUtils.buildCropIntent(TextUtils.isEmpty(filePath) ? resultUri : Uri.parse("file:///" + filePath));
                getActivity().startActivityForResult(cropIntentKitKat, requestCrop);
                break;
            case requestPickLegacy://4.4以下版本
                Intent cropIntentLegacy = PhotoUtils.buildCropIntent(data.getData());
                getActivity().startActivityForResult(cropIntentLegacy, requestCrop);
                break;
            case requestCrop://裁切，取到图片
                Bundle extras = data.getExtras();
                // The crop result is expected as a Bitmap under the data extra; without that key
                // nothing is delivered.
                if (NullCheckHelper.hasBundleKey(extras, "data")) {
                    //压缩裁切后的图片并转为字节
                    Bitmap bm = extras.getParcelable("data");
                    // The bitmap is compressed with AppUtils using the shown size arguments and
                    // converted to bytes before it reaches onImageBytes.
                    onImageBytes(AppUtils.bitmapToBytes(AppUtils.compressBitmap(bm, 400, 400, 300)));
                }
                break;
        }
    }

    /**
     * Empty here; a subclass that overrides it receives the compressed crop bytes.
     */
    public void onImageBytes(byte[] bytes) {
    }

    /**
     * Null when there is no fragment or it is not attached. showPickerDialog,
     * showPermissionSettingsDialog, openGallery and onActivityResult return early in that case.
     */
    private Activity getActivity() {
        return fragment != null ? fragment.getActivity() : null;
    }
}
