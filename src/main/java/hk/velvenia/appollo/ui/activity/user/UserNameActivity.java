/*
 * One screen for two edits, chosen by the integer "type" extra read in initView. The value 1
 * selects the password form; any other value, or no extra at all, selects the display-name form.
 * Only the chosen form is visible, and the save button runs the matching method. saveName posts
 * the trimmed name and, on success, stores it and returns it as the result. changePassword checks
 * the three password fields locally before posting, then toasts and closes on success.
 */
package hk.velvenia.appollo.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.R;

/**
 * Edits the user's display name ("type" 0; the new name goes back as "displayName") or changes
 * the password ("type" 1).
 */
@Route(path = "/app/user/name")
public class UserNameActivity extends TemplateActivity<JBasePresenter<UserNameActivity>> {

    /**
     * Only this value selects the password form; the default 0 and every other number select the
     * name form.
     */
    private static final int TYPE_PASSWORD = 1;

    /**
     * Set once in initView and read by the save button, so the visible form and the action always
     * agree.
     */
    private boolean password;

    @Override
    protected BasePresenter createBasePresenter() {
        return new JBasePresenter<UserNameActivity>();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_user_name;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        password = getIntent().getIntExtra("type", 0) == TYPE_PASSWORD;
        setTitle(password ? R.string.user_password_title : R.string.user_name_title);
        EditText name = findView(R.id.et_user_name);
        // Prefilled with the stored display name even in password mode, where this field is
        // hidden.
        name.setText(AppInfoUtils.getDisplayName());
        name.setVisibility(password ? View.GONE : View.VISIBLE);
        findView(R.id.ll_user_password).setVisibility(password ? View.VISIBLE : View.GONE);
        findView(R.id.tv_user_name_save).setOnClickListener(v -> {
            if (password) {
                changePassword();
            } else {
                saveName();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findView(id)).getText().toString().trim();
    }

    private void saveName() {
        String name = text(R.id.et_user_name);
        // A name of only spaces trims to empty and is rejected here, before any request.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.user_name_empty));
            return;
        }
        // finish runs only in the success handler, so when the request fails the screen stays open
        // with the typed name.
        JApiImpl.getApi().basePost("v1/userExpandInfo/updateDisplayName", JParams.create().putP("displayName", name))
                .compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<String>(getPresenter(), result -> {
                    // The account tab shows the saved name.
                    MVPApplication.saveString("displayName", name);
                    // The caller gets the new name together with RESULT_OK.
                    setResult(RESULT_OK, new Intent().putExtra("displayName", name));
                    finish();
                }));
    }

    private void changePassword() {
        String oldPassword = text(R.id.et_user_password_old);
        String newPassword = text(R.id.et_user_password_new);
        // Both passwords are trimmed by text, so surrounding spaces never reach the server. The
        // old and new passwords must be non-empty.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(getString(R.string.user_password_empty));
        } else if (!newPassword.equals(text(R.id.et_user_password_confirm))) {
            ToastUtils.show(getString(R.string.user_password_mismatch));
        } else {
            // The old password goes as "password" and the new one as "newPassword". On success no
            // result is set, and the screen only toasts and closes.
            JApiImpl.getApi().basePost("v1/user/changePassword",
                    JParams.create().putP("password", oldPassword).putP("newPassword", newPassword))
                    .compose(new NetWorkTransformer<>())
                    .subscribe(new JObserver<String>(getPresenter(), result -> {
                        ToastUtils.show(getString(R.string.user_password_changed));
                        finish();
                    }));
        }
    }
}
