/*
 * Two-step change of the account e-mail, done in the activity itself; the plain JBasePresenter is
 * only passed to each request's JObserver. The send button checks the address with email() and
 * posts it to the verify-code path. The save button checks the address again, requires a non-empty
 * code, and posts both to the validation path. On success it returns RESULT_OK and closes.
 */
package hk.velvenia.appollo.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.baozi.constants.ApiConstant;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateActivity;
import com.example.lib_common_util.utils.Utils;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.R;

/**
 * Changes the user's e-mail address: the server mails a code to the new address, and the code
 * confirms it. The new address goes back as "email".
 */
@Route(path = "/app/user/email")
public class UserEmailActivity extends TemplateActivity<JBasePresenter<UserEmailActivity>> {

    @Override
    protected BasePresenter createBasePresenter() {
        return new JBasePresenter<UserEmailActivity>();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_user_email;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.user_email_title);
        findView(R.id.tv_user_email_send).setOnClickListener(v -> sendCode());
        findView(R.id.tv_user_email_save).setOnClickListener(v -> confirm());
    }

    /**
     * Reads and trims a field's text; the view at id must be an EditText, or the cast throws.
     */
    private String text(int id) {
        return ((EditText) findView(id)).getText().toString().trim();
    }

    /**
     * The address as typed, or null after telling the user it is not one.
     */
    @Nullable
    private String email() {
        String email = text(R.id.et_user_email);
        // Empty and malformed addresses get different toasts but both end in null, so callers only
        // need to test for null.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(getString(R.string.txt_email_null));
        } else if (!Utils.isEmail(email)) {
            ToastUtils.show(getString(R.string.contact_email_error_hint));
        } else {
            return email;
        }
        return null;
    }

    private void sendCode() {
        String email = email();
        // Nothing is sent unless email() accepted the address, and in that case the reason has
        // already been shown.
        if (email != null) {
            // The success handler only toasts and stores nothing, so confirm reads and checks the
            // address field again on its own.
            JApiImpl.getApi().basePost(ApiConstant.emailVerifyCodePath, JParams.create().putP("email", email))
                    .compose(new NetWorkTransformer<>())
                    .subscribe(new JObserver<String>(getPresenter(),
                            result -> ToastUtils.show(getString(R.string.user_email_code_sent))));
        }
    }

    private void confirm() {
        String email = email();
        // The address is checked before the code, so an invalid address is reported even when the
        // code is also empty.
        if (email == null) {
            return;
        }
        String code = text(R.id.et_user_email_code);
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getString(R.string.user_email_code_empty));
            return;
        }
        JApiImpl.getApi().basePost(ApiConstant.emailValidationPath, JParams.create().putP("email", email).putP("code", code))
                .compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<String>(getPresenter(), result -> {
                    // Runs only in the success handler. email is the address validated at the tap,
                    // captured by the lambda.
                    setResult(RESULT_OK, new Intent().putExtra("email", email));
                    finish();
                }));
    }
}
