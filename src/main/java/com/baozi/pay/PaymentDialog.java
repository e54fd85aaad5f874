/*
 * Bottom sheet that lets the user choose COD or PayPal for an order and shows the order total
 * adjusted for the COD fee. initView first copies amounts and COD eligibility from the arguments
 * in bindViews, then selectDefaultPayMethod decides whether COD can be chosen and preselects a
 * method. Every selection goes through selectPayMethod, which refreshes the price texts. When the
 * payment button is pressed, onClick reports through PaymentChangeListener: onConfirm in plain
 * mode, or onPayTypeChange, onCodConfirm or onPayPalConfirm after setChangingPayType(true). Call
 * loadCoinInfo before the view is built, because bindViews falls back to the default symbol only
 * when coinAb is still null.
 */
package com.baozi.pay;

import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.frame.R;
import com.baozi.log.LogManager;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.manager.DaoManager;

import java.math.BigDecimal;
import java.util.List;

/**
 * Bottom sheet for choosing COD or PayPal. payType is the method the order had when the sheet
 * opened, and currentMethod is the one highlighted now. The total shown is adjusted by codAmount
 * whenever only one of the two is COD.
 */
public class PaymentDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set to true when the payment button closes the dialog. It is set to false when the same COD
     * method is confirmed in changing mode, so callers can read it after dismissal to tell how the
     * sheet closed.
     */
    public boolean paymentConfirmed = false;
    /**
     * These injected values are overwritten by bindViews from the fragment arguments, so the
     * arguments win.
     */
    @Autowired
    BigDecimal codPriceMax;
    @Autowired
    BigDecimal codPriceMin;
    @Autowired
    BigDecimal orderAmount;
    @Autowired
    String mPageFrom;
    @Autowired
    BigDecimal codAmount;
    /**
     * Pay type id from the "payId" argument, or 0 when absent, compared with
     * PayMethod.getPayType(). In changing mode it is updated after confirmation to the confirmed
     * method.
     */
    private int payType;
    private PayMethod currentMethod;
    private RelativeLayout codLayout;
    private LinearLayout paypalLayout;
    private TextView totalPriceText;
    private TextView codPriceText;
    private TextView codNotHintText;
    private TextView codIntervalText;
    private ImageView codIcon;
    private ImageView paypalIcon;
    private PaymentChangeListener changeListener;
    /**
     * Chooses which listener callbacks the payment button fires; false gives the plain onConfirm
     * path.
     */
    private boolean changingPayType = false;
    private boolean onlineLimit;
    private boolean codFeeSection;
    private String coinAb;
    private String coinLayout;
    private String payMethodCollection;
    private List<Integer> payTypeList;


    public PaymentDialog() {
        setWindowAnimationsStyle(R.style.AnimBottom);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Argument keys read by bindViews are payId, amount, codAmount, priceMax, priceMin,
     * onlineLimit, codFeeSection and payMethodCollection; getArguments must not be null, so build
     * the dialog through this method.
     */
    public static PaymentDialog newInstance(Bundle args) {
        PaymentDialog paymentDialog = new PaymentDialog();
        paymentDialog.setArguments(args);
        return paymentDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pay_method;
    }

    @Override
    protected void initView(View view) {
        // Must run before selectDefaultPayMethod, which needs codLayout and the values read from
        // the arguments.
        bindViews(view);
        // pre select pay method
        selectDefaultPayMethod();
    }

    private void bindViews(View view) {
        if (coinAb == null) coinAb = AppInfoUtils.getDefaultCoinSymbol();

        codIcon = (ImageView) view.findViewById(R.id.iv_cod);
        paypalIcon = (ImageView) view.findViewById(R.id.iv_paypal);
        totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
        codPriceText = (TextView) view.findViewById(R.id.tv_cod_price);
        codIntervalText = (TextView) view.findViewById(R.id.tv_cod_interval);
        codNotHintText = (TextView) view.findViewById(R.id.cod_not_hint);
        codLayout = (RelativeLayout) view.findViewById(R.id.rl_pay_cod);
        paypalLayout = (LinearLayout) view.findViewById(R.id.ll_pay_pal);

        // The COD row gets its click listener only in updateCodLayout, and only when the COD fee
        // section applies.
        paypalLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_window_close).setOnClickListener(this);
        view.findViewById(R.id.payment).setOnClickListener(this);

        Bundle arguments = getArguments();
        payType = arguments.getInt("payId", 0);
        // Missing numeric keys give 0.0. BigDecimal.valueOf keeps the double's decimal form, so
        // 12.5 becomes 12.5.
        orderAmount = BigDecimal.valueOf(arguments.getDouble("amount"));
        codAmount = BigDecimal.valueOf(arguments.getDouble("codAmount"));
        codPriceMax = BigDecimal.valueOf(arguments.getDouble("priceMax"));
        codPriceMin = BigDecimal.valueOf(arguments.getDouble("priceMin"));
        onlineLimit = arguments.getBoolean("onlineLimit");
        codFeeSection = arguments.getBoolean("codFeeSection");
        payMethodCollection = arguments.getString("payMethodCollection");
    }


    @Override
    public void onStart() {
        super.onStart();

        setGravity(Gravity.BOTTOM);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, giving a full-width sheet that
        // is only as tall as its content.
        setDialogWidthAndHeight(-1, -2);
    }

    /**
     * 打开支付方式选择窗时，根据可用支付方式及传入的支付方式设置默认选中项
     */
    public void selectDefaultPayMethod() {
        // "2" offers only PayPal, so COD is hidden and the eligibility check is skipped. For "1,2"
        // the row is shown, but updateCodLayout then sets visibility again from onlineLimit; any
        // other value just falls through.
        if (!TextUtils.isEmpty(payMethodCollection)) {
            switch (payMethodCollection) {
                case "2":
                    payType = PayMethod.PAY_PAL.payType;
                    codLayout.setVisibility(View.GONE);
                    selectPayMethod(PayMethod.PAY_PAL);
                    return;
                case "1,2":
                    codLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Example: onlineLimit false and codFeeSection false leave COD visible but greyed and
        // unclickable; the call returns true, so PayPal is selected and payType is forced to
        // PayPal.
        if (updateCodLayout(onlineLimit, codFeeSection)) {
            payType = PayMethod.PAY_PAL.getPayType();
            selectPayMethod(PayMethod.PAY_PAL);
        } else if (payType == PayMethod.COD.getPayType()) {
            if (mPageFrom != null) {
                // Folds the COD fee into the base amount: 100 + 5 gives 105. refreshPriceTexts
                // then sees both payType and currentMethod as COD and shows 105 unchanged.
                orderAmount = orderAmount.add(codAmount);
            }
            selectPayMethod(PayMethod.COD);
        } else {
            selectPayMethod(PayMethod.PAY_PAL);
        }
    }


    /**
     * Returns true when COD cannot be chosen. Only onlineLimit hides the row; a false
     * codFeeSection keeps it visible but grey, without a click listener, and with the hint shown.
     */
    private boolean updateCodLayout(boolean onlineLimit, boolean codFeeSection) {
        boolean returnValue = false;
        if (onlineLimit) {
            codLayout.setVisibility(View.GONE);
        } else {
            codLayout.setVisibility(View.VISIBLE);
        }
        // The hint is visible exactly when the fee section does not apply.
        codNotHintText.setVisibility(!codFeeSection ? View.VISIBLE : View.GONE);
        int codTextColor;

        if (!codFeeSection) {
            codLayout.setOnClickListener(null);
            codLayout.setBackgroundColor(ContextCompat.getColor(MVPApplication.getContext(), R.color.grey_f0f0f0));
            codTextColor = ContextCompat.getColor(MVPApplication.getContext(), R.color.grey_66999999);
        } else {
            codLayout.setOnClickListener(this);
            codLayout.setBackgroundColor(ContextCompat.getColor(MVPApplication.getContext(), R.color.white));
            codTextColor = ContextCompat.getColor(MVPApplication.getContext(), R.color.gray_time_invalid);
        }

        codPriceText.setTextColor(codTextColor);
        codIntervalText.setTextColor(codTextColor);

        //当在线有限额或金额不在cod区间时，COD不可选
        if (onlineLimit || !codFeeSection) {
            returnValue = true;
        }
        return returnValue;

    }

    /**
     * 设置确认时回传给监听器的列表
     */
    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_pay_pal) {
            selectPayMethod(PayMethod.PAY_PAL);
        } else if (viewId == R.id.rl_pay_cod) {
            selectPayMethod(PayMethod.COD);
        } else if (viewId == R.id.iv_window_close) {
            dismiss();
        } else if (viewId == R.id.payment) {
            // The COD fee goes to onConfirm only when COD is highlighted; otherwise zero is
            // passed.
            boolean selected = codIcon.isSelected();
            if (!changingPayType) {
                if (changeListener != null) {
                    changeListener.onConfirm(currentMethod.getPayType(), selected ? codAmount : BigDecimal.ZERO, payTypeList);
                }
            } else {
                // Changing mode compares the confirmed method with the one the sheet opened with.
                int newPayType = currentMethod.getPayType();
                if (changeListener != null) {
                    //与当前支付方式不同时,通知监听器
                    if (newPayType != payType) {
                        changeListener.onPayTypeChange(newPayType);
                    } else {
                        //确认的是相同支付方式
                        if (newPayType == PayMethod.COD.getPayType()) {
                            // Confirming COD again closes the sheet with paymentConfirmed false
                            // and returns before the shared true assignment below.
                            dismiss();
                            paymentConfirmed = false;
                            payType = newPayType;
                            changeListener.onCodConfirm();
                            return;
                        } else if (newPayType == PayMethod.PAY_PAL.getPayType()) {
                            changeListener.onPayPalConfirm();
                        }
                    }
                }
                // Also runs when no listener is set, so reopening compares against the newly
                // confirmed method.
                payType = newPayType;
            }
            // Reached in plain mode and in every changing-mode path except confirming COD again.
            paymentConfirmed = true;
            dismiss();
        }
    }

    private void selectPayMethod(PayMethod payMethod) {
        currentMethod = payMethod;
        // Exactly one icon ends up selected; onClick later reads codIcon's state to decide whether
        // to pass the fee.
        codIcon.setSelected(currentMethod == PayMethod.COD);
        paypalIcon.setSelected(currentMethod == PayMethod.PAY_PAL);
        refreshPriceTexts();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Logs the click only when a source page was supplied.
        if (mPageFrom != null)
            LogManager.uploadWidgetClick("settlement", "payment", mPageFrom, "");
    }

    public void setPageFrom(String mPageFrom) {
        this.mPageFrom = mPageFrom;
    }

    private void refreshPriceTexts() {
        String totalPriceTextText;

        // The total changes only when exactly one of payType and currentMethod is COD. With a fee
        // of 5, opening as PayPal at 100 and picking COD shows 105; opening as COD at 105 and
        // picking PayPal shows 100.
        if ((payType == PayMethod.COD.getPayType()) == (currentMethod == PayMethod.COD)) {
            // 切换支付方式前后不变
            totalPriceTextText = AppInfoUtils.formatWithCoinSymbol("%s%s", AppUtils.formatPrice(this.orderAmount), coinAb);
        } else if (currentMethod == PayMethod.COD) {
            // 之前 PAY_PAL 切换到 COD
            totalPriceTextText = AppInfoUtils.formatWithCoinSymbol("%s%s", AppUtils.formatPrice(this.orderAmount.add(codAmount)), coinAb);
        } else {
            // 之前 COD 切换到 PAY_PAL
            totalPriceTextText = AppInfoUtils.formatWithCoinSymbol("%s%s", AppUtils.formatPrice(this.orderAmount.subtract(codAmount)), coinAb);
        }

        totalPriceText.setText(totalPriceTextText);

        String codAmountText = AppInfoUtils.formatWithCoinSymbol("%s %s", AppUtils.formatPrice(this.codAmount), coinAb);
        codPriceText.setText(codAmountText);

        // BigDecimal.valueOf(10.0) prints as "10.0", so bounds of 10 and 500 read "10.0-500.0".
        String placeholder = AppInfoUtils.formatWithCoin("%s %s", codPriceMin + "-" + codPriceMax);
        String intervalText = getResources().getString(R.string.payment_cod_interval_hint, placeholder);
        codIntervalText.setText(intervalText);
    }

    public void loadCoinInfo(Integer coinId) {
        // A null id leaves the current symbol unchanged; an id with no stored coin falls back to
        // the default symbol and layout.
        if (coinId != null) {
            CoinInfo coinInfo = DaoManager.getInstance().getCoinInfo(coinId);
            if (coinInfo != null) {
                coinAb = coinInfo.getCoinAb();
                coinLayout = coinInfo.getLayout();
            } else {
                coinAb = AppInfoUtils.getDefaultCoinSymbol();
                coinLayout = AppInfoUtils.getDefaultCoinLayout();
            }
        }
    }

    public void setChangingPayType(boolean changingPayType) {
        this.changingPayType = changingPayType;
    }

    public void setPaymentChangeListener(PaymentChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * The int codes are what payType and the listener callbacks carry.
     */
    public enum PayMethod {
        DEFAULT(-1), COD(1), PAY_PAL(2);

        private int payType;

        PayMethod(int type) {
            this.payType = type;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int type) {
            this.payType = type;
        }

    }


    /**
     * Every callback has an empty body, so a subclass overrides only the ones it needs.
     */
    public static abstract class PaymentChangeListener {

        /**
         * 非切换模式下确认时回调，无论选择的支付方式是否改变
         */
        public void onConfirm(int newPayType, BigDecimal codAmount, List<Integer> payTypeList) {

        }

        /**
         * Changing mode only: called when the confirmed method differs from the one the sheet
         * opened with.
         */
        public void onPayTypeChange(int payType) {

        }

        /**
         * Changing mode only: called when PayPal is confirmed again.
         */
        public void onPayPalConfirm() {

        }

        public void onCodConfirm() {
        }

        public void onCancel() {
        }

    }
}
