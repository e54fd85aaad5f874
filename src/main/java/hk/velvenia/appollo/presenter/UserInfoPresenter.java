/*
 * Drives a user profile screen: it loads the user's info into the activity, opens edit screens
 * through ARouter routes and writes their results back into the activity's views. Avatar changes
 * go through a bottom picture dialog, runtime permission checks, a camera or gallery intent and a
 * crop intent, then a bitmap upload followed by a fresh user-info fetch. It also shows a birthday
 * date picker, a single-choice gender dialog and a logout path that clears local data and finishes
 * the activity. onCreate must run first because it creates the model, the gender strings and the
 * photo file that the other methods use. Each request code links a started activity to its branch
 * in onActivityResult.
 */
package hk.velvenia.appollo.presenter;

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
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.baozi.log.LogManager;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.PhotoUtils;
import com.example.lib_common_util.utils.Utils;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.widget.date.DateScrollerDialog;
import com.talratra.library.resource.widget.date.data.Type;
import com.talratra.library.resource.widget.dialog.AlertDialogHelper;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.constants.MessageEvent;
import hk.velvenia.appollo.contract.UserContract;
import hk.velvenia.appollo.model.UserModel;
import hk.velvenia.appollo.ui.activity.user.UserInfoActivity;
import hk.velvenia.appollo.util.PermissionUtils;

import io.reactivex.functions.Action;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound to UserInfoActivity through mView; most handlers cast mView to Activity for permission and
 * intent calls, so the view must be an Activity.
 */
public class UserInfoPresenter extends JBasePresenter<UserInfoActivity> implements UserContract.IPresenter {

    /**
     * Created in onCreate; it is null before that, so any method that uses it would throw if
     * called earlier.
     */
    private UserModel model;

    /**
     * Set when the presenter is constructed and used only as the date picker's starting position,
     * so the picker opens at that moment rather than at a stored birthday.
     */
    public long createdTime = System.currentTimeMillis();

    /**
     * Email results are read in the second switch of onActivityResult, which runs for any
     * resultCode as long as data is non-null.
     */
    private final int REQUEST_EMAIL = 1001;
    /**
     * display name
     */
    private final int REQUEST_DISPLAY_NAME = 400;

    /**
     * Uses 365-day years and ignores leap days: 100 × 365 × 86,400,000 = 3,153,600,000,000 ms. The
     * 100L literal keeps the product in long arithmetic, since it would overflow an int.
     */
    private static final long HUNDRED_YEARS_MILLIS = 100L * 365 * 24 * 60 * 60 * 1000;

    private final int REQUEST_COUNTRY = 111;

    /**
     * openGallery picks one of these three codes by SDK level, and each code has its own crop
     * handling in onActivityResult.
     */
    private final int REQUEST_GALLERY_KITKAT_PLUS = 11;

    private final int REQUEST_GALLERY_KITKAT = 22;

    private final int REQUEST_GALLERY_LEGACY = 33;

    /**
     * The camera writes into photoFile, and on success that same file is passed to the crop step.
     */
    private final int REQUEST_CAMERA = 44;

    private final int REQUEST_CROP = 55;

    /**
     * Shared by the camera and storage requests; onRequestPermissionsResult tells them apart by
     * the permission string, not by the code.
     */
    private final int REQUEST_PERMISSION = 32;

    private File photoFile;

    /**
     * Built once on first use and then reused; onDestroy drops the reference.
     */
    private Dialog pictureDialog;

    private AlertDialog.Builder genderDialog;

    /**
     * -1 until showDatePicker runs. After that it is 0 only when the shown text equals the first
     * option, -1 when the text is empty, and 1 for any other text.
     */
    private int gender = -1;

    /**
     * Built once; its click handler reads pendingViewId when clicked, so the one dialog serves
     * both permissions.
     */
    private AlertDialog.Builder permissionDialog;

    /**
     * Same array resource as the gender dialog's items, so a chosen index i maps directly to
     * genderOptions[i].
     */
    private String[] genderOptions;

    private int pendingViewId;

    @Override
    public void onCreate() {
        super.onCreate();
        model = new UserModel(this);
        genderOptions = mView.getResources().getStringArray(R.array.user_info_gender);
        // Lives in the app's external cache directory; the camera and the crop step read and write
        // this one path.
        photoFile = new File(mView.getExternalCacheDir(), "/profile_picture.jpg");
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        // doFinally hides the loading indicator whether the fetch completes, fails or is disposed.
        model.getUserInfo()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.hideLoading();
                    }
                })
                .subscribe(new JObserver() {
                    @Override
                    public void onNext(Object o) {
                        onUserInfoLoaded((UserInfo) o);
                    }

                    public void onUserInfoLoaded(UserInfo data) {
                        super.onNext(data);

                        // The response can arrive after the view is detached, so the view is
                        // checked before it is updated.
                        if (mView!=null){
                            mView.showUserInfo(data);
                        }
                    }
                });
    }

    @Override
    public void showPictureDialog() {
        // Layout, window and listeners are set up only on the first call; later calls skip to
        // showing the dialog.
        if (pictureDialog == null) {

            pictureDialog = new Dialog(mView.getContext(), R.style.dialog_no_bg_tran);
            pictureDialog.setContentView(R.layout.view_user_info);
            pictureDialog.setCanceledOnTouchOutside(true);

            Window window = pictureDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_in);

            // The width is forced to the full screen width so that the bottom-anchored sheet spans
            // the screen.
            int width = Utils.getScreenWidth(MVPApplication.getContext());
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            window.setAttributes(layoutParams);
            TextView title = pictureDialog.findViewById(R.id.view_user_info_title);
            TextView select1 = pictureDialog.findViewById(R.id.view_user_info_select1);
            TextView select2 = pictureDialog.findViewById(R.id.view_user_info_select2);
            View cancelView = pictureDialog.findViewById(R.id.view_user_info_cancel);
            cancelView.setOnClickListener(view -> {
                if (pictureDialog.isShowing()) pictureDialog.dismiss();
            });

            title.setText(R.string.picture);
            select1.setText(R.string.take_photo);
            select2.setText(R.string.choose);

            select1.setOnClickListener(v -> {
                // On a first request no rationale is due, so the permission is requested directly.
                // After an earlier denial the explanation dialog is shown instead. After "don't
                // ask again" the request is denied at once, which leads to the explanation dialog
                // through onRequestPermissionsResult.
                if (PermissionUtils.isPermissionDenied((Activity) mView, Manifest.permission.CAMERA)) {
                    //没有权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mView, Manifest.permission.CAMERA)) {
                        showPermissionDialog(v.getId());
                    } else {
                        ActivityCompat.requestPermissions((Activity) mView, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
                    }
                } else {
                    //有权限
                    PhotoUtils.takePhoto((Activity) mView, photoFile, REQUEST_CAMERA);
                }

                // The dialog is dismissed on every branch once the action or request has started.
                pictureDialog.dismiss();
            });
            select2.setOnClickListener(view -> {
                // Same flow as the camera branch, but for storage read access before opening the
                // gallery.
                if (PermissionUtils.isPermissionDenied((Activity) mView, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //还没有权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mView, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionDialog(view.getId());
                    } else {
                        ActivityCompat.requestPermissions((Activity) mView, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                    }
                } else {
                    //已经有权限了
                    openGallery();
                }
                pictureDialog.dismiss();
            });
        }

        if (!pictureDialog.isShowing()) pictureDialog.show();
    }

    private void showPermissionDialog(int id) {
        // Stored so the dialog's handler knows which permission to act on when the user confirms.
        pendingViewId = id;
        if (permissionDialog == null)
            permissionDialog = AlertDialogHelper.createConfirmDialog(mView, R.string.permissions_required,
                    R.string.permissions_open_settings, (di, i) -> {
                        if (pendingViewId == R.id.view_user_info_select1) {
                            // No rationale due at this point means a new request would be denied
                            // without asking, so the app settings screen is opened instead.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mView, Manifest.permission.CAMERA)) {
                                PermissionUtils.openAppSettings((Activity) mView);
                            } else {
                                ActivityCompat.requestPermissions((Activity) mView, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
                            }
                        } else if (pendingViewId == R.id.view_user_info_select2) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mView, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                PermissionUtils.openAppSettings((Activity) mView);
                            } else {
                                ActivityCompat.requestPermissions((Activity) mView, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                            }
                        }

                        di.dismiss();
                    });

        permissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] strings, @NonNull int[] grantResults) {
        // Ignores other request codes and multi-permission results; both requests made here pass
        // exactly one permission.
        if (requestCode != REQUEST_PERMISSION || strings.length != 1) return;

        // An empty grantResults array, as for an interrupted request, counts as denied.
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        String permission = strings[0];
        if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permission)) {
            if (isGranted) {
                openGallery();
            } else {
                // A denial shows the explanation dialog again, which then asks again or opens
                // settings.
                showPermissionDialog(R.id.view_user_info_select2);
            }
        } else if (TextUtils.equals(Manifest.permission.CAMERA, permission)) {
            if (isGranted) {
                PhotoUtils.takePhoto((Activity) mView, photoFile, REQUEST_CAMERA);
            } else {
                showPermissionDialog(R.id.view_user_info_select1);
            }
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above, a content URI from FileProvider for a file under the external
            // storage root is passed as EXTRA_OUTPUT, with read and write grants. This path is not
            // photoFile.
            File file = new File(Environment.getExternalStorageDirectory() + "/profile_picture.jpg");
            Uri photoPath = FileProvider.getUriForFile(MVPApplication.getContext(), "hk.velvenia.appollo.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mView.startActivityForResult(intent, REQUEST_GALLERY_KITKAT_PLUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mView.startActivityForResult(intent, REQUEST_GALLERY_KITKAT);
        } else {
            mView.startActivityForResult(intent, REQUEST_GALLERY_LEGACY);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Change password keeps -1, which ARouter passes on as a negative request code, so no
        // result comes back to onActivityResult.
        int rc = -1;
        String navigatePath = null;
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.ll_user_info_display_name: {
                rc = REQUEST_DISPLAY_NAME;
                navigatePath = "/app/user/name";
                // Display name and change password share one route; the "type" extra, 0 or 1,
                // tells the target screen which mode to use.
                bundle.putInt("type", 0);
            }
            break;
            case R.id.ll_user_info_change_password: {
                rc = -1;
                navigatePath = "/app/user/name";
                bundle.putInt("type", 1);
            }
            break;
            case R.id.ll_user_info_email: {
                rc = REQUEST_EMAIL;
                navigatePath = "/app/user/email";
            }
            break;
            case R.id.ll_user_info_country: {
                rc = REQUEST_COUNTRY;
                navigatePath = "/app/address/region";
                // Passes the string resource id, not the text.
                bundle.putInt("title", R.string.country_list_title);
            }
            break;
        }

        // A view id that no case handles leaves navigatePath null, so nothing is opened.
        if (!TextUtils.isEmpty(navigatePath)) {
            ARouter.getInstance()
                    .build(navigatePath)// 路由路径
                    .with(bundle)// 预留的Bundle，用于解析路由中的参数
                    .navigation(mView, rc);
        }
    }

    @Override
    public void loadData() {
        long currentTime = System.currentTimeMillis();
        DateScrollerDialog mDialogYearMonthDay = 
                new DateScrollerDialog.Builder()
                                  .setType(Type.YEAR_MONTH_DAY)
                                  .setTitle(getString(R.string.account_choose_birthday))
                                  .setMinMilliseconds(currentTime - HUNDRED_YEARS_MILLIS)
                                  .setMaxMilliseconds(currentTime)
                                  .setCurrentMilliseconds(createdTime).setCallback(this)
                                  .build();

        if (mDialogYearMonthDay != null && !mDialogYearMonthDay.isAdded()) {
            mDialogYearMonthDay.show(mView.getSupportFragmentManager(), "year_month_day");
        }

    }

    @Override
    public void onDateSelected(DateScrollerDialog dialog, long millseconds) {
        // The text view shows day/month/year, while the model gets a separate string from
        // AppUtils.formatTimestamp.
        String dateDisplay = AppUtils.formatTime(millseconds, "dd/MM/yyyy");
        mView.tvBirthday.setText(dateDisplay);

        dateDisplay = AppUtils.formatTimestamp(millseconds);
        // The text view is already updated before this request is sent, and nothing here changes
        // it back whatever the response.
        model.checkNickname(dateDisplay)
                .subscribe(new JObserver());

    }

    @Override
    public void showDatePicker() {

        // The checked item is derived from the shown text each time, after trimming.
        String currentGender = mView.tvGender.getText().toString().trim();

        if (genderOptions[0].equals(currentGender)) {
            gender = 0;
        } else if (TextUtils.isEmpty(currentGender)) {
            gender = -1;
        } else {
            gender = 1;
        }

        // The builder is reused, but setSingleChoiceItems replaces the items, the checked index
        // and the listener on every call.
        if (genderDialog == null) genderDialog = AlertDialogHelper.createTitledBuilder(mView, R.string.select_gender);

        //这种设置会点击就会立即改变，这里没有保存功能，先不靠这个（取消）来恢复UI的值了
        genderDialog.setSingleChoiceItems(R.array.user_info_gender, gender, (di, i) -> {
            di.dismiss();

            // Tapping the checked item only closes the dialog. Example: with empty text, gender is
            // -1. Tapping index 0 differs, so the text becomes genderOptions[0] and getImageUrl(0)
            // is sent.
            if (i != gender) {
                gender = i;

                mView.tvGender.setText(genderOptions[gender]);
                model.getImageUrl(gender).subscribe(new JObserver());
            }

        }).show();
    }

    @Override
    public void saveProfile() {

        // The loading indicator is shown here; the success path finishes the activity without
        // hiding it.
        mView.showLoading();

        // The event log and the cleared collected products happen before the network call, so they
        // take effect even if that call fails.
        LogManager.upload(LogManager.buildUserEvent("logout"));
        DaoManager.getInstance().clearCollectProducts();
        model.getUploadToken()
                .subscribe(new JObserver() {
                    @Override
                    public void onNext(Object token) {
                        onLogoutSuccess((String) token);
                    }

                    public void onLogoutSuccess(String token) {
                        super.onNext(token);
                        // On the first emitted value, stored user info is cleared before the
                        // logout event is posted and the activity closes.
                        AppInfoUtils.clearUserInfo();

                        // Posted on the default EventBus, so any subscriber registered there
                        // receives "message_logout".
                        EventBus.getDefault().post(new MessageEvent("message_logout"));

                        Intent intent = new Intent();
                        // An empty intent with RESULT_OK tells the calling screen that logout
                        // finished.
                        mView.setResult(Activity.RESULT_OK, intent);

                        mView.finish();
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In this branch, camera, display name and country results return after handling; any
        // other code falls through to the second switch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    PhotoUtils.cropPhoto(mView, photoFile, REQUEST_CROP);
                    return;
                case REQUEST_DISPLAY_NAME: {
                    // data is read without a null check on this path.
                    String name = data.getStringExtra("displayName");
                    mView.tvDisplayName.setText(name);
                }
                return;
                case REQUEST_COUNTRY: {
                    Bundle bundle = data.getExtras();
                    // The bundle key is checked before the cast, and a null Area ends handling
                    // with no UI change.
                    if (NullCheckHelper.hasBundleKey(bundle, "address_area")) {
                        Area area = (Area) bundle.getSerializable("address_area");

                        if (area == null) return;
                        Integer areaId = area.getAreaId();
                        String countryName = area.getName();
                        mView.tvCountry.setText(countryName);

                        // Sends both the area id and its name; the country text view is already
                        // updated.
                        model.updateProfile(areaId, countryName).subscribe(new JObserver());
                    }

                }
                return;
            }
        }

        // This switch runs for any resultCode when data is present, so a cancelled crop with data
        // still reaches REQUEST_CROP, where the key check guards it.
        if (data == null) return;
        switch (requestCode) {
            case REQUEST_GALLERY_KITKAT_PLUS: {
                Uri original = data.getData();
                // The picked content URI is resolved to a file path; if none is found, nothing
                // happens on this path.
                String file = PhotoUtils.getPathFromUri(MVPApplication.getContext(), original);
                if (!TextUtils.isEmpty(file)) {
                    Intent intent = PhotoUtils.buildCropIntent(MVPApplication.getContext(), new File(file));
                    mView.startActivityForResult(intent, REQUEST_CROP);
                }
            }
            break;
            case REQUEST_GALLERY_KITKAT: {
                Uri uri;
                Uri original = data.getData();
                String file = PhotoUtils.getPathFromUri(MVPApplication.getContext(), original);
                // If no path is found, the original URI is cropped; otherwise a file URI is built
                // from the path.
                uri = TextUtils.isEmpty(file) ? original : Uri.parse("file:///" + file);
                Intent intent = PhotoUtils.buildCropIntent(uri);
                mView.startActivityForResult(intent, REQUEST_CROP);
            }
            break;
            case REQUEST_GALLERY_LEGACY: {
                Uri uri = data.getData();
                Intent intent = PhotoUtils.buildCropIntent(uri);
                mView.startActivityForResult(intent, REQUEST_CROP);
            }
            break;
            case REQUEST_CROP: {
                Bundle bundle = data.getExtras();
                // The crop result is read as a bitmap under the "data" extra; without that key the
                // branch does nothing.
                if (NullCheckHelper.hasBundleKey(bundle, "data")) {

                    Bitmap bitmap = bundle.getParcelable("data");
                    bitmap = AppUtils.compressBitmap(bitmap, 400, 400, 300);
                    byte[] imageBytes = AppUtils.bitmapToBytes(bitmap);
                    // The avatar shows the compressed bitmap at once, before the upload finishes.
                    mView.ivAvatar.setImageBitmap(bitmap);

                    // flatMap starts a new user-info fetch only after the upload emits, so the
                    // avatar URL is read after the upload. The upload's own value is ignored.
                    model.uploadImage(imageBytes)
                            .flatMap(s -> model.getUserInfo())
                            .subscribe(new JObserver() {
                                @Override
                                public void onNext(Object o) {
                                    onAvatarUploaded((UserInfo) o);
                                }

                                public void onAvatarUploaded(UserInfo data) {
                                    super.onNext(data);

                                    String imageUrl = data.getHeadPortrait();
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        // Appending the current time as a query makes the URL
                                        // differ per upload, so caches keyed by URL load the new
                                        // image.
                                        imageUrl = imageUrl + "?" + System.currentTimeMillis();
                                        // The URL is saved before the destroyed check, so it is
                                        // stored even if the view is already gone.
                                        MVPApplication.saveString("head", imageUrl);
                                        if (mView.isViewDestroyed()) return;
                                        ImageLoaderUtil.getInstance().loadImage((Activity) mView, imageUrl, mView.ivAvatar);
                                    }
                                }
                            });
                }
            }
            break;
            case REQUEST_EMAIL: {
                String email = data.getStringExtra("email");
                // A missing extra shows as empty text rather than "null".
                mView.tvEmail.setText(email == null ? "" : email);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        //防止Window泄漏
        genderDialog = null;
        // These dialogs and builders hold the activity's context; any later show call rebuilds
        // them because each one is created only when null.
        permissionDialog = null;
        pictureDialog = null;
        super.onDestroy();
    }
}
