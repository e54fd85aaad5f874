/*
 * Drives a phone verification screen: it reads order and phone details from the launching intent,
 * fills the phone field and country suffix, sends an SMS code, then verifies that code to complete
 * the purchase. onCreate must run loadExtras before setupPhoneInput, because the phone length and
 * code decide whether an area lookup is needed. A JSON list stored under "send_sms_tag" records
 * when codes were sent for each order, so a resend countdown can resume after the screen is
 * recreated. After a successful verification, the entered phone is saved back to app storage and
 * the order-success screen replaces this one.
 */
package hk.velvenia.appollo.cod.presenter;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.baozi.log.LogManager;
import com.baozi.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.library.resource.toast.ToastUtils;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.cod.bean.OrderTime;
import hk.velvenia.appollo.cod.bean.VerifyPrompt;
import hk.velvenia.appollo.cod.bean.VerifySuccess;
import hk.velvenia.appollo.cod.model.CodVerifyModel;
import hk.velvenia.appollo.cod.ui.activity.CodPromptActivity;
import hk.velvenia.appollo.cod.ui.activity.CodVerifyActivity;
import hk.velvenia.appollo.common.helper.AlarmManagerUtil;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.ui.activity.OrderSuccessActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CodVerifyPresenter extends JBasePresenter<CodVerifyActivity> {
    private CodVerifyModel model;
    private String phoneCode;
    private String orderSn;
    private int orderId;
    private double amount;
    private String phone;
    private int phoneLen;
    private String countryShort;
    private String verifyCode;
    private String verifyPhone;
    private double amountEn;

    @Override
    public void onCreate() {
        model = new CodVerifyModel(this);
        loadExtras();
        setupPhoneInput();
    }

    public void loadExtras() {
        // Each field is set only when its key is present, so missing extras leave Java defaults:
        // null strings and zero numbers. A zero phoneLen later triggers the area lookup.
        Bundle extras = mView.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("order_sn")) {
                orderSn = extras.getString("order_sn");
            }
            if (extras.containsKey("order_id")) {
                orderId = extras.getInt("order_id");
            }
            if (extras.containsKey("amount")) {
                amount = extras.getDouble("amount");
            }
            if (extras.containsKey("amountEn")) {
                amountEn = extras.getDouble("amountEn");
            }
            if (extras.containsKey("phone_code")) {
                String code = extras.getString("phone_code");
                if (code != null) {
                    // Strips ".0" from the code, so a value passed as "44.0" becomes "44". This
                    // cleaned form is what every request and the saved "verify_code" use.
                    phoneCode = code.replace(".0", "");
                }
            }
            if (extras.containsKey("phone")) {
                phone = extras.getString("phone", "");
            }
            if (extras.containsKey("phone_len")) {
                phoneLen = extras.getInt("phone_len", 0);
            }
            if (extras.containsKey("country_short")) {
                countryShort = extras.getString("country_short", "");
            }
            if (extras.containsKey("verify_code")) {
                // These two values come from app storage, not from the extras; the keys only gate
                // the read. They hold the phone text and code that verifyAndPurchase saves after a
                // successful verification.
                verifyCode = MVPApplication.getString("verify_code", "");
            }
            if (extras.containsKey("verify_phone")) {
                verifyPhone = MVPApplication.getString("verify_phone", "");
            }
        }
    }

    public void setupPhoneInput() {
        // A zero length means the length is unknown, so the area lookup fills it asynchronously.
        // Otherwise the suffix and field are set at once with the known length.
        if (phoneLen == 0) {
            fetchPhoneLength();
        } else {
            mView.getDelegate2().setSuffixText(countryShort + "+" + phoneCode);
            // The delegate's return value replaces phoneLen, and validatePhone later checks typed
            // numbers against it.
            phoneLen = mView.getDelegate2().checkCountryCode(verifyPhone, verifyCode, phoneCode, phoneLen, phone);
            mView.getDelegate2().clearFocus();
        }
        // Runs on both branches, so a pending countdown resumes even while the area lookup is
        // still in flight.
        restoreSmsTimer();
    }

    public void fetchPhoneLength() {
        SimpleParams params = SimpleParams.create();
        params.putP("level", 1);
        // If the area comes back null, len stays 0 and the suffix is left unset, yet
        // checkCountryCode still runs with that zero length. On error phoneLen keeps its value of
        // 0, so validatePhone then accepts any length.
        model.fetchArea(params, phoneCode).subscribe(new JObserver<>(this, false, area -> {
            int len = 0;
            if (area != null) {
                len = area.getPhoneLen();
                mView.getDelegate2().setSuffixText(area.getCountryShort() + "+" + phoneCode);
            }
            phoneLen = mView.getDelegate2().checkCountryCode(verifyPhone, verifyCode, phoneCode, len, phone);
            mView.getDelegate2().clearFocus();
        }, error -> {
            mView.getDelegate2().setErrorPrompt(R.string.check_phone_error);
            ToastUtils.show(mView.getString(R.string.check_phone_error));
        }));
    }

    public void sendSmsCode(String phoneNumber) {
        SimpleParams params = SimpleParams.create();
        params.putP("orderId", orderId);
        params.putP("numberPrefix", "" + phoneCode);
        params.putP("number", phoneNumber);
        model.sendSms(params).subscribe(new JObserver<>(this, false, verify -> {
            // The event is logged before the view check, so it is recorded even when the screen
            // has already closed.
            FirebaseManager.logEvents(new String[]{"SMS_Send"});
            if (mView == null || mView.isFinishing()) return;
            // The random code is passed on whether or not flag is set. Only a set flag starts the
            // countdown and records the send time that restoreSmsTimer reads.
            mView.getDelegate2().notifyRandomCode(verify.getRandomCode());
            if (verify.isFlag()) {
                ToastUtils.show(getString(R.string.txt_success));
                mView.getDelegate2().startTimerCount();
                saveSendSmsRecord();
            }
        }, error -> {
            // Re-enables the button that onSendSmsClick disabled, so the user can retry after a
            // failed send.
            mView.getDelegate2().enableSendSmsBt();
        }));
    }

    public void verifyAndPurchase(String phoneNumber, String code) {
        SimpleParams params = SimpleParams.create();
        params.putP("orderId", orderId);
        params.putP("numberPrefix", "" + phoneCode);
        params.putP("number", phoneNumber);
        params.putP("verifyCode", code);
        params.putP("userId", MVPApplication.getString("userId", ""));
        model.verifySms(params).subscribe(new JObserver<VerifySuccess>(this) {
            @Override
            public void onSuccess(VerifySuccess success) {
                if (mView == null || mView.isFinishing()) return;
                mView.dismissLoadingDialog();
                if (success.isFlag()) {
                    // The purchase is logged with amountEn, while the bundle below carries amount.
                    FirebaseManager.logPurchase(amountEn, "" + orderId);
                    FirebaseManager.logEvents(new String[]{"SMS_Purchase_Succeed"});
                    logCoClick();
                    AlarmManagerUtil.cancelReminder((Context) mView, orderId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("order_id", orderId);
                    bundle.putString("order_sn", orderSn);
                    bundle.putDouble("amount", amount);
                    bundle.putString("notifyTime", success.getNotifyTime());
                    // Saved so that a later launch with the verify_phone and verify_code keys can
                    // prefill the field through loadExtras.
                    MVPApplication.saveString("verify_phone", mView.getDelegate2().getPhoneText());
                    MVPApplication.saveString("verify_code", phoneCode);
                    // RESULT_OK is set before finish so the activity that started this screen sees
                    // success.
                    mView.setResult(Activity.RESULT_OK);
                    mView.openActivity(OrderSuccessActivity.class, bundle);
                    mView.finish();
                } else {
                    // The loading dialog was already dismissed above, so a wrong code only shows a
                    // toast and leaves the inputs for another try.
                    ToastUtils.show(getString(R.string.code_913));
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                if (mView == null || mView.isFinishing()) return;
                // super.onError runs first; after that the send button is re-enabled and the
                // dialog dismissed, whatever the error type.
                super.onError(e);
                Class<?> errorClass = e.getClass();
                if (errorClass.equals(UnknownHostException.class) || errorClass.equals(SocketTimeoutException.class)) {
                } else if (errorClass.equals(ConnectException.class)) {
                } else {
                }
                mView.getDelegate2().enableSendSmsBt();
                mView.dismissLoadingDialog();
            }
        });
    }

    public void onSendSmsClick() {
        String phoneNumber = mView.getDelegate2().getPhoneText();
        // A number beginning with 0 is refused with a prompt before any length check. An empty one
        // falls through to validatePhone, which shows the hint.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("0")) {
            ToastUtils.show(getString(R.string.verify_blue_prompt));
        } else if (validatePhone(phoneNumber)) {
            // Disabled before the request so repeated taps cannot send twice; sendSmsCode's error
            // path re-enables it.
            mView.getDelegate2().disableSendSmsBt();
            sendSmsCode(phoneNumber);
        }
    }

    public void onSubmitClick() {
        String phoneNumber = mView.getDelegate2().getPhoneText();
        String code = mView.getDelegate2().getVerifyCodeText();
        if (!validateInputs(phoneNumber, code)) return;
        verifyAndPurchase(phoneNumber, code);
        mView.getLoadingDialog();
    }

    @SuppressLint("RestrictedApi")
    public void openPromptPage() {
        // The prompt object goes under the extra key "product_id", with request code 1 for the
        // result.
        Intent intent = new Intent(mView, CodPromptActivity.class);
        intent.putExtra("product_id", buildVerifyPrompt());
        mView.startActivityForResult(intent, 1);
    }

    public void logCoClick() {
        Bundle bundle = mView.getIntent().getExtras();
        // The sku log is sent only when the launching extras carry "log_sku", which is parsed as a
        // JSON list of string maps.
        if (NullCheckHelper.hasBundleKey(bundle, "log_sku")) {
            List<Map<String, String>> skus = (List) JSONFactory.fromJson(bundle.getString("log_sku"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
            LogManager.uploadAppEvent("co_click", LogUtils.buildOrderWithAmount(orderSn, amount, skus));
        }
    }

    public int getPhoneLength() {
        return phoneLen;
    }

    public boolean validateInputs(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mView.getString(R.string.txt_cellphone_hint));
            return false;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(mView.getString(R.string.txt_sms_code_hint));
            return false;
        }
        return true;
    }

    public boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mView.getString(R.string.txt_cellphone_hint));
            return false;
        } else {
            // A zero phoneLen accepts any non-empty number; otherwise the length must match
            // exactly. For example, with phoneLen 9 a 10-digit entry returns false and shows no
            // toast.
            return phoneLen == 0 || phone.length() == phoneLen;
        }
    }

    public VerifyPrompt buildVerifyPrompt() {
        VerifyPrompt prompt = new VerifyPrompt();
        prompt.setOrderId(orderId);
        prompt.setNumberPrefix("" + phoneCode);
        // The user id comes from AppInfoUtils here, whereas verifyAndPurchase reads the stored
        // "userId" string.
        prompt.setUserId(AppInfoUtils.getUserId());
        prompt.setNumber(mView.getDelegate2().getPhoneText());
        return prompt;
    }

    public void saveSendSmsRecord() {
        String tag = MVPApplication.getString("send_sms_tag", null);
        List<OrderTime> orderTimes;
        // The new entry is appended without removing older ones for the same order;
        // removeExpiredSmsRecords does that pruning.
        if (TextUtils.isEmpty(tag)) {
            orderTimes = new ArrayList<>();
        } else {
            orderTimes = new Gson().fromJson(tag, new TypeToken<List<OrderTime>>() {
            }.getType());
        }
        orderTimes.add(createOrderTime());
        MVPApplication.saveString("send_sms_tag", new Gson().toJson(orderTimes));
    }

    public OrderTime createOrderTime() {
        OrderTime time = new OrderTime();
        time.setId(orderId);
        time.setTime(System.currentTimeMillis());
        return time;
    }

    // Drops this order's record and every record older than one minute.
    public void removeExpiredSmsRecords() {
        String tag = MVPApplication.getString("send_sms_tag", null);
        if (TextUtils.isEmpty(tag)) return;
        List<OrderTime> orderTimes = new Gson().fromJson(tag, new TypeToken<List<OrderTime>>() {
        }.getType());
        Iterator<OrderTime> iterator = orderTimes.iterator();
        while (iterator.hasNext()) {
            OrderTime time = iterator.next();
            // The 60000 ms window matches the countdown length in restoreSmsTimer. An entry 61 s
            // old is dropped even when it belongs to another order.
            if (time.getId() == orderId || System.currentTimeMillis() - time.getTime() > 60000) {
                iterator.remove();
            }
        }
        MVPApplication.saveString("send_sms_tag", new Gson().toJson(orderTimes));
    }

    // Resumes the one-minute resend countdown for this order, rounded to whole seconds.
    public void restoreSmsTimer() {
        String tag = MVPApplication.getString("send_sms_tag", null);
        if (TextUtils.isEmpty(tag)) return;
        List<OrderTime> orderTimes = new Gson().fromJson(tag, new TypeToken<List<OrderTime>>() {
        }.getType());
        for (OrderTime time : orderTimes) {
            if (time.getId() == orderId) {
                // Elapsed time is cut down to whole seconds before subtracting. A code sent 12,345
                // ms ago gives 12,000 and leaves 48,000 ms; one sent 60,500 ms ago gives 60,000
                // and leaves 0, so no countdown starts.
                long remaining = 60000 - (System.currentTimeMillis() - time.getTime()) / 1000 * 1000;
                if (remaining > 0) {
                    mView.getDelegate2().startTimerCountAppend(remaining);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
    }
}
