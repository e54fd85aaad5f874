/*
 * Builds the verification form and keeps its views in step with the presenter, which owns the
 * expected phone length and the send, submit and prompt actions. The phone field checks its length
 * against the presenter on focus changes and on some edits. A one-second countdown on the send
 * button disables it, then re-enables it and asks the presenter to drop expired SMS records. The
 * randomCode field links notifyRandomCode to the end of the countdown. initWidget must run before
 * the other methods, because they dereference the views it looks up.
 */
package hk.velvenia.appollo.cod.ui.delegate;

import android.os.CountDownTimer;
import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.Language;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.cod.presenter.CodVerifyPresenter;
import hk.velvenia.appollo.cod.ui.activity.CodVerifyActivity;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateToolbar;
import hk.velvenia.appollo.order.R;

/**
 * @description COD手机验证
 */
@Keep
public class ViewDelegateCodVerify extends ViewDelegateToolbar<CodVerifyActivity, Area> {


    //验证码
    private EditText activityVerifyCode;

    /**
     * The send button also shows the countdown text. Its clickability is switched by the timers
     * and by enable/disableSendSmsBt.
     */
    private TextView tvSendSMS;
    // 手机前缀
    private TextView suffix;
    private EditText mEtPhone;
    private TextView mTvErrorPrompt;
    /**
     * The last value from notifyRandomCode. If it is empty when a countdown ends, the prompt
     * layout is shown.
     */
    private String randomCode;

    private TextView tvSmsRandomCode;
    private LinearLayout mLlPrompt;

    public ViewDelegateCodVerify(CodVerifyActivity activity) {
        super(activity);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_cod_verify;
    }

    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(getUIView().getString(R.string.cod));
        return toolbar;

    }

    /**
     * 控件初始化
     */
    @Override
    public void initWidget() {
        super.initWidget();
        tvSendSMS = findView(R.id.activity_verify_sendsms);
        suffix = findView(R.id.activity_verify_txt_sendsms);
        mEtPhone = findView(R.id.activity_verify_ext_phonenum);
        mLlPrompt = findView(R.id.ll_activity_verify_cod_prompt);
        tvSmsRandomCode = findView(R.id.tv_sms_random_code);
        activityVerifyCode = findView(R.id.activity_verify_code);
        mTvErrorPrompt = findView(R.id.tv_error_prompt);

        // Runs on both gaining and losing focus, so leaving the field with a wrong length shows
        // the error.
        mEtPhone.setOnFocusChangeListener((v, hasFocus) -> checkMobile(mEtPhone.getText()));
        mEtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An insertion at position 0 that replaces nothing is ignored, such as the first
                // digit typed into an empty field. This avoids flagging a number the user has only
                // just begun.
                if (before == 0 && start == 0) {
                    return;
                }
                int phoneLength = ((CodVerifyPresenter) getUIView().getPresenter()).getPhoneLength();
                // With phoneLength 8, deleting the last of 8 digits gives start 7, before 1, count
                // 0, so 7 == 8 - 1 and the check runs and shows the error for 7 digits. Reaching
                // exactly 8 characters also checks, which hides the error.
                if ((start == phoneLength - before && count == 0) || s.length() == phoneLength) {
                    checkMobile(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Brings back the cursor hidden by clearFocus or disableSendSmsBt. Returning false lets
        // the EditText handle the touch as usual.
        mEtPhone.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mEtPhone.setCursorVisible(true);
            }
            return false;
        });

    }

    @Override
    public void showDialog(Object... params) {
        // The params are ignored. Confirming runs handleDialogConfirm, which finishes the
        // activity.
        getAlertDialog(R.string.cod_dialog_prompt, R.string.cancel, R.string.sure).show();
    }

    @Override
    public void handleDialogConfirm() {
        super.handleDialogConfirm();
        getUIView().finish();
    }

    @Override
    public void setListener() {
        super.setListener();
        if (getUIView() != null) {
            setOnClickListener(this, R.id.activity_verify_sendsms, R.id.activity_verify_btn,
                    R.id.tv_cod_go_feedback);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar back arrow opens the same leave dialog as onBackPressed.
        if (id == R.id.ll_back) {
            showDialog();
        } else if (id == R.id.btn_cancel) {
            handleDialogCancel();
        } else if (id == R.id.btn_sure) {
            handleDialogConfirm();
        } else if (id == R.id.activity_verify_sendsms) {
            ((CodVerifyPresenter) getUIView().getPresenter()).onSendSmsClick();

        } else if (id == R.id.activity_verify_btn) {
            ((CodVerifyPresenter) getUIView().getPresenter()).onSubmitClick();

        } else if (id == R.id.tv_cod_go_feedback) {
            ((CodVerifyPresenter) getUIView().getPresenter()).openPromptPage();
        }
    }

    /**
     * 按不同国家验证电话号码长度
     */
    private void checkMobile(CharSequence s) {
        // Only an exact match with the presenter's length hides the error. Empty text or any other
        // length shows it.
        if (TextUtils.isEmpty(s) || s.length() != ((CodVerifyPresenter) getUIView().getPresenter()).getPhoneLength()) {
            mTvErrorPrompt.setVisibility(View.VISIBLE);
        } else {
            mTvErrorPrompt.setVisibility(View.GONE);
        }
    }

    /***
     * @Description       倒计时，默认1min发送一次
     */

    private CountDownTimer timeCount;
    private CountDownTimer timeCountAppend;

    /**
     * A fixed 60-second countdown that ticks each second. Both timers share onTimerTick and
     * onTimerFinish, so the button behaves the same either way.
     */
    public void startTimerCount() {
        timeCount = new CountDownTimer(60000, 1000) { //参数依次为总时长,和计时的时间间隔

            @Override
            public void onTick(long millisUntilFinished) {// 计时过程显示
                onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {// 计时完毕时触发
                onTimerFinish();
            }
        };
        timeCount.start();
    }

    /***
     * @Description      cod发送短信倒计时
     * @Param 总时长
     */
    public void startTimerCountAppend(long timeCountSent) {
        // The caller passes the total in milliseconds. For example, 30000 gives roughly 30
        // one-second ticks before onFinish.
        timeCountAppend = new CountDownTimer(timeCountSent, 1000) {//参数依次为总时长,和计时的时间间隔

            @Override
            public void onTick(long l) {// 计时过程显示
                onTimerTick(l);
            }

            @Override
            public void onFinish() {// 计时完毕时触发
                onTimerFinish();
            }
        };
        timeCountAppend.start();
    }

    /**
     * The null check skips updates when initWidget has not set the button.
     */
    private void onTimerTick(long l) {
        if (tvSendSMS != null) {
            tvSendSMS.setClickable(false);
            tvSendSMS.setBackgroundResource(R.drawable.selector_button_verify_gray);
            if (AppInfoUtils.getDefaultLanguageId() == Language.AR.getLanguageId()) {
                // Integer division shows whole seconds, for example 59500 ms becomes 59. For
                // Arabic the count goes before the text; otherwise it goes after.
                tvSendSMS.setText(String.format("(%s)%s", l / 1000,
                        getUIView().getString(R.string.resend_after)));
            } else {
                tvSendSMS.setText(String.format("%s(%s)", getUIView().getString(R.string.resend_after),
                        l / 1000));
            }
        }
    }

    /**
     * Re-enables the button with the normal background and resend text, then asks the presenter to
     * remove expired SMS records.
     */
    private void onTimerFinish() {
        if (tvSendSMS != null) {
            tvSendSMS.setClickable(true);
            tvSendSMS.setBackgroundResource(R.drawable.selector_button_verify);
            tvSendSMS.setText(R.string.resend);
            if (TextUtils.isEmpty(randomCode)) {
                mLlPrompt.setVisibility(View.VISIBLE);
            }
            ((CodVerifyPresenter) getUIView().getPresenter()).removeExpiredSmsRecords();
        }
    }

    /**
     * 切换国家修改电话号码长度
     *
     * @param phoneNumber 默认电话号码
     * @param code        IP
     * @param areaCode    使用该区域的区域号码
     * @param length      手机号长度
     */
    public int checkCountryCode(String phoneNumber, String code, String areaCode, int length, String currenttxt) {
        // Picks the field text and returns the length to enforce. If a default number exists and
        // code equals areaCode, its length wins, for example "5012345" gives 7 and fills the
        // field. Otherwise the current text stays only if its length already equals length, for
        // example 8 characters when length is 8; any other text is cleared. code must not be null
        // when phoneNumber is non-empty.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (code.equals(areaCode)) {
                length = phoneNumber.length();
                mEtPhone.setText(phoneNumber);
            } else if (currenttxt.length() == length) {
                mEtPhone.setText(currenttxt);
            } else {
                mEtPhone.setText("");
            }
        } else if (currenttxt.length() == length) {
            mEtPhone.setText(currenttxt);
        } else {
            mEtPhone.setText("");
        }
        // Length 0 means no input limit and shows the generic error text. The new LengthFilter
        // replaces any earlier filters.
        if (length != 0) {
            mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            String formatStr = getUIView().getResources().getString(R.string.add_address_mobile_error_prompt);
            // The first "N" in the template becomes the length, so length 8 puts "8" there.
            String result = formatStr.replaceFirst("N", "" + length);
            mTvErrorPrompt.setText(result);
        } else {
            mTvErrorPrompt.setText(R.string.check_phone_error);
        }
        // The caller keeps this, since it may differ from the length passed in.
        return length;
    }

    /**
     * 设置新的手机前缀
     */
    public void setSuffixText(String text) {
        suffix.setText(text);
    }

    public void clearFocus() {
        // An empty field keeps its cursor and focus.
        if (mEtPhone.getText().toString().length() > 0) {
            mEtPhone.setCursorVisible(false);
            mEtPhone.clearFocus();
        }

    }

    public void setErrorPrompt(int id) {
        mTvErrorPrompt.setText(getUIView().getString(id));
    }

    public String getPhoneText() {
        // Trimmed, so leading or trailing spaces are not counted in the phone value.
        return mEtPhone.getText().toString().trim();
    }

    //短信验证码
    public String getVerifyCodeText() {
        return activityVerifyCode.getText().toString().trim();
    }

    public void disableSendSmsBt() {
        // If the field had focus, clearFocus fires the focus listener, which re-runs the length
        // check.
        tvSendSMS.setClickable(false);
        mEtPhone.setCursorVisible(false);
        mEtPhone.clearFocus();

    }

    public void enableSendSmsBt() {
        tvSendSMS.setClickable(true);
    }

    @Override
    public void onDestroyView() {
        // Cancelling both timers stops ticks and finish callbacks from touching views or the
        // presenter after the view is destroyed.
        if (timeCountAppend != null) {
            timeCountAppend.cancel();
            timeCountAppend = null;
        }
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    //通知randomCode
    public void notifyRandomCode(String randomCode) {
        // The value is stored even when empty, so a later countdown end will show the prompt
        // layout again.
        this.randomCode = randomCode;
        if (!TextUtils.isEmpty(randomCode)) {
            ToastUtils.show(randomCode);
            mLlPrompt.setVisibility(View.GONE);
            tvSmsRandomCode.setVisibility(View.VISIBLE);
            String tips = getResources().getString(R.string.cod_randomcode_msg);
            // The first "N" in the template is swapped for the code, shown underlined in blue
            // through Html.fromHtml. For example, code 4821 appears at that spot.
            int indexMsg = tips.indexOf("N");
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);
            builder.replace(indexMsg, indexMsg + 1,
                    Html.fromHtml("<u><font color=\"#0084ff\">" + randomCode + "</font></u>"));
            tvSmsRandomCode.setText(builder);
        } else {
            tvSmsRandomCode.setVisibility(View.GONE);
        }
    }
}
