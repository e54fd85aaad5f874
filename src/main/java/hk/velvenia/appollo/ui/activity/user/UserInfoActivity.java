/*
 * Profile screen that shows what UserInfoPresenter delivers and passes every interaction to it.
 * initView finds the six value views and makes the activity the click listener of each row and of
 * the logout button. onClick dispatches by view id and sends every unmatched row to the
 * presenter's own onClick. showUserInfo renders a UserInfo, showLoading and hideLoading manage a
 * single lazily created loading dialog, and permission results go on to the presenter.
 */
package hk.velvenia.appollo.ui.activity.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldevo.imageloder.ImageLoaderUtil;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.widget.dialog.LoadingDialog;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.contract.UserContract;
import hk.velvenia.appollo.presenter.UserInfoPresenter;

/**
 * The signed-in user's profile: avatar, name, gender, birthday, country and e-mail, the password
 * and sign-out. UserInfoPresenter loads it on every resume and writes each change; the fields it
 * fills in are public.
 */
@Route(path = "/app/user/info")
public class UserInfoActivity extends TemplateActivity<UserInfoPresenter> implements UserContract.IView,
        View.OnClickListener {

    /**
     * These fields are null until initView has run.
     */
    public ImageView ivAvatar;
    public TextView tvDisplayName;
    public TextView tvGender;
    public TextView tvBirthday;
    public TextView tvCountry;
    public TextView tvEmail;

    /**
     * Created on the first showLoading call and reused after that; null until then.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createBasePresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.user_info_title);
        ivAvatar = findViewById(R.id.iv_user_info_avatar);
        tvDisplayName = findViewById(R.id.tv_user_info_display_name);
        tvGender = findViewById(R.id.tv_user_info_gender);
        tvBirthday = findViewById(R.id.tv_user_info_birthday);
        tvCountry = findViewById(R.id.tv_user_info_country);
        tvEmail = findViewById(R.id.tv_user_info_email);
        // Every clickable row plus the logout button. A view missing from this array gets no
        // listener and never reaches onClick.
        int[] rows = {R.id.ll_user_info_avatar, R.id.ll_user_info_display_name, R.id.ll_user_info_gender,
                R.id.ll_user_info_birthday, R.id.ll_user_info_country, R.id.ll_user_info_email,
                R.id.ll_user_info_change_password, R.id.bt_user_info_logout};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids matched here are handled directly; any other id from the rows array falls through to
        // the presenter's onClick.
        if (id == R.id.ll_user_info_avatar) {
            getPresenter().showPictureDialog();
        } else if (id == R.id.ll_user_info_gender) {
            // The presenter's gender choice.
            getPresenter().showDatePicker();
        } else if (id == R.id.ll_user_info_birthday) {
            // The presenter's birthday picker.
            getPresenter().loadData();
        } else if (id == R.id.bt_user_info_logout) {
            getPresenter().saveProfile();
        } else {
            // Name, password, e-mail and country open their own screens.
            getPresenter().onClick(v);
        }
    }

    /**
     * The server's sex is a flag, true for the second gender option (the value the presenter
     * sends is the option's index).
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Index 0 or 1 of this array is used, so it needs at least two entries.
        String[] genders = getResources().getStringArray(R.array.user_info_gender);
        Boolean sex = userInfo.isSex();
        tvDisplayName.setText(userInfo.getDisplayName());
        // A null sex leaves the gender blank; false shows entry 0 and true shows entry 1.
        tvGender.setText(sex == null ? "" : genders[sex ? 1 : 0]);
        // A birthday of 0 counts as unset and is shown blank. Any other value is formatted
        // day/month/year, so 1 March 1990 shows as 01/03/1990.
        tvBirthday.setText(userInfo.getBirthday() == 0 ? "" : AppUtils.formatTime(userInfo.getBirthday(), "dd/MM/yyyy"));
        tvCountry.setText(userInfo.getCountry());
        tvEmail.setText(userInfo.getEmail());
        // An empty avatar URL leaves the image view as it was, so the layout's picture or a
        // previous one stays.
        if (!TextUtils.isEmpty(userInfo.getHeadPortrait())) {
            ImageLoaderUtil.getInstance().loadImage(this, userInfo.getHeadPortrait(), ivAvatar);
        }
    }

    public void showLoading() {
        // Built only once per activity; repeated calls reuse and show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter receives every permission result after the default handling, and it has to
        // match the request code itself.
        getPresenter().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
