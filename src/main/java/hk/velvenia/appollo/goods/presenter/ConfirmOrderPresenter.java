/*
 * Drives the order confirmation screen: it reads the selected cart items and price from the
 * launching intent, fetches the user's default address, asks the server to pre-calculate the
 * order, and renders the result as a head (address), goods and foot (coupon and amounts) item in
 * one recycler adapter. Picking another address or coupon through other activities rewrites the
 * shared request params and runs the pre-calculation again. The payment dialog's listener then
 * creates the order and continues either to cash-on-delivery verification or to a PayPal one-time
 * payment through Braintree, whose nonce is posted back to the server. The params object,
 * orderResult and the orderCreated/couponSelected flags are shared by all of these steps. onCreate
 * must run before onRefreshData, and onRefreshData must create params before any other request
 * uses them.
 */
package hk.velvenia.appollo.goods.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.common.AppInfoUtils;
import com.baozi.common.JKotlinUtils;
import com.baozi.enums.GoodsStatus;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.baozi.log.LogManager;
import com.baozi.log.LogUtils;
import com.baozi.manager.JRouteProvider;
import com.baozi.pay.PaymentDialog;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.example.lib_common_util.AppUtils;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.APIException;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.talratra.library.resource.bean.address.Address;
import com.talratra.library.resource.bean.address.ConfirmBuySku;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.goods.bean.confirm.CouponItem;
import hk.velvenia.appollo.goods.bean.confirm.OrderResult;
import hk.velvenia.appollo.goods.bean.confirm.PreCalculateOrder;
import hk.velvenia.appollo.goods.item.confirm.GoodsConfirmFootItem;
import hk.velvenia.appollo.goods.item.confirm.GoodsConfirmHeadItem;
import hk.velvenia.appollo.goods.item.confirm.GoodsConfirmItem;
import hk.velvenia.appollo.goods.ui.activity.ConfirmOrderActivity;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter bound to ConfirmOrderActivity; mView is that activity, and its contentList, totalText
 * and continueButton are updated from here.
 */
public class ConfirmOrderPresenter extends JBasePresenter<ConfirmOrderActivity> {

    /**
     * Null until the default-address request returns an address with an id, or the user picks one;
     * refreshView shows the addr_tip snackbar while it is null.
     */
    private Address address;
    /**
     * Either the coupon recommended by the last pre-calculation or the one the user picked;
     * applyPreCalculate overwrites it only while couponSelected is false.
     */
    private CouponItem coupon;

    /**
     * One request body, created in onRefreshData and then changed in place by buildAddressParams,
     * coupon selection and onConfirm, so every later request carries the sku list, address and
     * coupons written earlier.
     */
    private SimpleParams params;
    /**
     * Created on the first showTip call and reused afterwards; it is dismissed when an address
     * result comes back.
     */
    private Snackbar snackbar;
    /**
     * Set when an order is created or its pay method changes; the COD, PayPal and payment steps
     * read the order number, id and amounts from it, so they only run after it is set.
     */
    private OrderResult orderResult;
    /**
     * Page-source tag read from the launching bundle; it is handed to the payment dialog and to
     * the COD verification page for logging.
     */
    private String settlement;
    /**
     * Filled by logPoClick when the order is created, then read by logCoClick and by the COD
     * verification bundle.
     */
    private List<Map<String, String>> skuLogList;//sku日志
    /**
     * Distinct request codes that onActivityResult uses to tell which launched page returned.
     */
    private final int REQUEST_ADDRESS = 100;
    private final int REQUEST_COUPON = 200;
    private final int REQUEST_COD_VERIFY = 300;

    /**
     * Starts as an empty instance so refreshView and showPaymentDialog have an object before the
     * server answers; onCreate seeds its amounts with order_price.
     */
    private PreCalculateOrder preCalculateOrder = new PreCalculateOrder();
    /**
     * Becomes true once order creation succeeds; after that the address page no longer opens,
     * coupon selection is disabled in the foot item and the dialog is told it is changing the pay
     * type.
     */
    private boolean orderCreated = false;
    /**
     * Becomes true after the user returns from the coupon page, even with no coupon, so later
     * pre-calculations keep the user's choice instead of the recommended coupon.
     */
    private boolean couponSelected = false;

    /**
     * Items passed in as select_goods; onRefreshData, handleError and logPoClick iterate it, so
     * the extra is expected to be present.
     */
    private ArrayList<CartDetail> cartDetails;
    /**
     * Price passed by the caller; showAmount falls back to it when no pre-calculation result is
     * held.
     */
    private double orderPrice;


    /**
     * Holds exactly the head, goods and foot items once refreshView has run the first time.
     */
    private TreeRecyclerAdapter adapter = new TreeRecyclerAdapter();
    /**
     * Held in a field so the same listener instance is handed to every payment dialog the
     * presenter opens.
     */
    private PaymentDialog.PaymentChangeListener payChangeListener = new PayChangeListener(this);
    private GoodsConfirmFootItem footItem = new GoodsConfirmFootItem();
    private GoodsConfirmItem goodsItem = new GoodsConfirmItem();
    /**
     * Tapping the address header opens the address picker, which startAddressPage allows only
     * before an order exists.
     */
    private GoodsConfirmHeadItem headItem = new GoodsConfirmHeadItem() {
        @Override
        public void onClick(ViewHolder viewHolder) {
            super.onClick(viewHolder);
            startAddressPage();
        }


    };

    @Override
    public void onCreate() {
        // Reads the cart items, the page-source tag and the order price from the launching intent,
        // then attaches the adapter.
        Intent intent = mView.getIntent();
        Bundle bundle = intent.getExtras();
        settlement = LogManager.trackPageFrom(bundle, "settlement");
        if (NullCheckHelper.hasBundleKey(bundle, "select_goods")) {
            cartDetails = (ArrayList<CartDetail>) bundle.get("select_goods");
        }
        if (NullCheckHelper.hasBundleKey(bundle, "order_price")) {
            orderPrice = bundle.getDouble("order_price");
            // Seeds both goods amount and total with the passed price, so the total shown before
            // the server answers equals order_price.
            preCalculateOrder.setGoodsAmount(orderPrice);
            preCalculateOrder.setAmount(orderPrice);//设置到显示默认值
        }
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = mView.contentList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Builds fresh params with one ConfirmBuySku per cart item, then chains the default-address
     * request into the pre-calculation; errors from either request reach handleError.
     */
    @Override
    public void onRefreshData() {
        params = JParams.create();
        LinkedList<ConfirmBuySku> buySkus = new LinkedList<>();
        for (CartDetail detail : cartDetails) {
            ConfirmBuySku buySku = new ConfirmBuySku(detail.getSku(), detail.getQuantity());
            buySkus.add(buySku);
        }
        params.putP("detailList", buySkus);

        requestDefaultAddress().flatMap(address -> {
            // A null id means no default address: the page is drawn without an address and the
            // chain completes empty, so onNext never runs.
            if (address.getId() == null) {
                this.refreshView();
                return Observable.empty();
            } else {
                this.address = address;
                SimpleParams simpleParams = this.buildAddressParams(address);
                return requestPreCalculate(simpleParams);
            }
        }).subscribe(new JObserver<Object>(this) {
            @Override
            public void onNext(Object preCalculateOrder) {
                super.onNext(preCalculateOrder);
                applyPreCalculate((PreCalculateOrder) preCalculateOrder);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                handleError(e);
            }
        });
    }


    /**
     * The picked address comes back through onActivityResult under REQUEST_ADDRESS.
     */
    public void startAddressPage() {
        if (!orderCreated) {
            ARouter.getInstance().build("/app/address/activity")
                    .withString("page_from", "/goods/confirm")
                    .navigation(mView, REQUEST_ADDRESS);
        }
    }

    /**
     * 展示付款方式选择框
     */
    public void showPaymentDialog() {
        // Defaults to COD; once an order exists its current pay method is preselected instead.
        int payMethodId = PaymentDialog.PayMethod.COD.getPayType();

        if (orderResult != null) {
            payMethodId = orderResult.getPayMethodId();
        }

        Bundle argument = new Bundle();
        argument.putInt("payId", payMethodId);
        // Passes the current total, the COD amount and COD price limits from the latest
        // pre-calculation, so the dialog reflects the last server result.
        argument.putDouble("amount", preCalculateOrder.getAmount());
        argument.putDouble("codAmount", preCalculateOrder.getCodAmount());
        argument.putDouble("priceMax", preCalculateOrder.getCodOrderPriceMax().doubleValue());
        argument.putDouble("priceMin", preCalculateOrder.getCodOrderPriceMin().doubleValue());
        argument.putBoolean("onlineLimit", preCalculateOrder.getPayOnlineLimited());
        argument.putBoolean("codFeeSection", preCalculateOrder.getInCodFeeSection());
        argument.putString("payMethodCollection", preCalculateOrder.getPayMethodCollection());

        PaymentDialog dialog = PaymentDialog.newInstance(argument);
        dialog.show(mView);
        dialog.setPaymentChangeListener(payChangeListener);
        dialog.setPageFrom(settlement);
        dialog.setChangingPayType(orderCreated);
        // The dialog receives either null or a one-element list holding the chosen coupon's member
        // id.
        if (coupon == null) {
            dialog.setPayTypeList((List) null);
        } else {
            List<Integer> couponArr = new ArrayList<>();
            couponArr.add(coupon.getCouponMemberId());
            dialog.setPayTypeList(couponArr);
        }
        dialog.paymentConfirmed = false;
    }

    /**
     * Static and holding only a weak reference, so the dialog and the Braintree fragment it is
     * registered with do not keep the presenter alive; every callback does nothing once the
     * presenter is gone. It also implements the Braintree listeners so the same object receives
     * the PayPal cancel, error and nonce events.
     */
    private static class PayChangeListener extends PaymentDialog.PaymentChangeListener
            implements BraintreeCancelListener,
            BraintreeErrorListener,
            PaymentMethodNonceCreatedListener {
        private WeakReference<ConfirmOrderPresenter> presenterRef;

        private PayChangeListener(ConfirmOrderPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }


        @Override
        public void onConfirm(int newPayType, BigDecimal amount, final List<Integer> couponIds) {
            ConfirmOrderPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.mView.showLoading();
                Observable<OrderResult> observable = presenter.requestCreateOrder(
                        presenter.params
                                .putP("codAmount", amount)
                                .putP("payType", newPayType)
                                .putP("usedCoupons", couponIds));

                observable.subscribe(new JObserver<OrderResult>(presenter, orderResult -> {
                    // Reads back the LinkedList stored under detailList in onRefreshData.
                    LinkedList<ConfirmBuySku> confirmBuySkus = (LinkedList<ConfirmBuySku>) presenter.params.get("detailList");
                    FirebaseManager.logEvent("begin_checkout", JKotlinUtils.INSTANCE.bundleOf(
                            new Pair<>("item_list", JSONFactory.toJson(confirmBuySkus)),
                            new Pair<>("content_type", orderResult.getPayMethodId()),
                            new Pair<>("transaction_id", orderResult.getId())));

                    presenter.orderResult = orderResult;
                    presenter.orderCreated = true; //成功后就不能再选择地址了.

                    JRouteProvider provider = (JRouteProvider) ARouter.getInstance().build("/service/order").navigation();
                    provider.route("order/alarm/start", orderResult.getId() + "");
                    // Must run before onCodConfirm, because it builds the skuLogList that the COD
                    // bundle includes.
                    presenter.logPoClick();
                    // A COD id leads to verification and a PayPal id to the token request; any
                    // other id stops here.
                    int payMethodId = orderResult.getPayMethodId();
                    if (payMethodId == PaymentDialog.PayMethod.COD.getPayType()) {
                        onCodConfirm();
                    } else if (payMethodId == PaymentDialog.PayMethod.PAY_PAL.getPayType()) {
                        onPayPalConfirm();
                    }
                }));
            }
        }

        @Override
        public void onPayTypeChange(int payType) {
            super.onPayTypeChange(payType);
            ConfirmOrderPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.mView.showLoading();
                presenter.requestChangePayMethod(JParams.create()
                        .putP("payMethodId", payType)
                        .putP("orderSn", presenter.orderResult.getOrderSn())
                        .putP("userId", AppInfoUtils.getUserId()))
                        .subscribe(new JObserver(presenter) {
                            @Override
                            public void onNext(Object result) {
                                handleOrderResult((OrderResult) result);
                            }

                            public void handleOrderResult(OrderResult orderResult) {
                                super.onNext(orderResult);
                                presenter.orderResult = orderResult;
                                int payMethodId = orderResult.getPayMethodId();
                                if (payMethodId == PaymentDialog.PayMethod.COD.getPayType()) {
                                    PayChangeListener.this.onCodConfirm();
                                } else if (payMethodId == PaymentDialog.PayMethod.PAY_PAL.getPayType()) {
                                    PayChangeListener.this.onPayPalConfirm();
                                }
                            }
                        });
            }
        }

        @Override
        public void onCodConfirm() {
            super.onCodConfirm();
            ConfirmOrderPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.mView.hideLoading();
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", presenter.orderResult.getOrderSn());
                bundle.putInt("order_id", presenter.orderResult.getId());
                bundle.putDouble("amount", presenter.orderResult.getAmount().doubleValue());
                bundle.putDouble("amountEn", presenter.orderResult.getAmountEn().doubleValue());
                bundle.putString("phone", presenter.address.getContactInformation());
                // Prefixing an empty string turns the phone code into text whatever its type.
                bundle.putString("phone_code", "" + presenter.address.getContactInformationCountryPhoneCode());
                if (NullCheckHelper.isListNotEmpty(presenter.skuLogList)) {
                    bundle.putString("log_sku", JSONFactory.toJson(presenter.skuLogList));
                }
                bundle.putString("page_from_log", "payment");
                bundle.putString("page_father_log", presenter.settlement);
                // When this page returns, onActivityResult finishes the activity because of
                // REQUEST_COD_VERIFY.
                ARouter.getInstance().build("/order/cod/verify")
                        .with(bundle).navigation(presenter.mView, presenter.REQUEST_COD_VERIFY);
            }
        }

        @Override
        public void onPayPalConfirm() {
            super.onPayPalConfirm();
            ConfirmOrderPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.requestPayToken(JParams.create())
                        .subscribe(new JObserver(presenter) {
                            @Override
                            public void onNext(Object o) {
                                onToken((String) o);
                            }

                            public void onToken(String token) {
                                super.onNext(token);
                                try {
                                    BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(presenter.mView, token);
                                    braintreeFragment.addListener(PayChangeListener.this);
                                    String payVal = AppUtils.formatPrice(presenter.orderResult.getAmountEn());
                                    PayPalRequest request = new PayPalRequest(payVal)
                                            .currencyCode("USD")
                                            .displayName("Northwind Shop")
                                            .billingAgreementDescription("you will pay：" + payVal);
                                    PayPal.requestOneTimePayment(braintreeFragment, request);
                                } catch (InvalidArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        }

        @Override
        public void onCancel(int i) {
            ConfirmOrderPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.mView.hideLoading();
            }

        }

        @Override
        public void onError(Exception e) {
            ConfirmOrderPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.mView.hideLoading();
            }
        }

        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            ConfirmOrderPresenter presenter = presenterRef.get();
            if (presenter != null) {
                Observable<Object> orderObservable = presenter.requestPayment(JParams.create()
                        .putP("businessType", 1)
                        .putP("businessOrderNumber", presenter.orderResult.getOrderSn())
                        .putP("channel", 1)
                        .putP("paymentMethodNonce", paymentMethodNonce.getNonce()));
                orderObservable.subscribe(new JObserver(presenter, o -> {
                    presenter.logCoClick();
                    JRouteProvider provider = (JRouteProvider) ARouter.getInstance().build("/service/order").navigation();
                    provider.route("order/alarm/stop", presenter.orderResult.getId() + "");
                    FirebaseManager.logPurchase(presenter.orderResult.getAmountEn().doubleValue(), presenter.orderResult.getId() + "");
                    FirebaseManager.logEvents(new String[]{"PayPal_Pay_Succeed"});
                    presenter.mView.finish();
                }));
            }
        }
    }

    /**
     * Reruns the pre-calculation with the current params after an address or coupon change;
     * success and errors are handled as in onRefreshData.
     */
    private void reloadPreCalculate() {
        requestPreCalculate(params).subscribe(new JObserver(this) {
            @Override
            public void onNext(Object preCalculateOrder) {
                onPreCalculated((PreCalculateOrder) preCalculateOrder);
            }

            public void onPreCalculated(PreCalculateOrder preCalculateOrder) {
                super.onNext(preCalculateOrder);
                applyPreCalculate(preCalculateOrder);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                handleError(e);
            }
        });
    }

    /**
     * 应用预计算结果并刷新页面
     */
    public void applyPreCalculate(PreCalculateOrder preCalculateOrder) {
        // The recommended coupon is taken only before the user chooses; after choosing "no
        // coupon", couponSelected is true and coupon stays null.
        this.preCalculateOrder = preCalculateOrder;
        if (!couponSelected) {
            coupon = preCalculateOrder.getRecommendCoupon();
        }

        refreshView();
    }

    /**
     * 更新页面显示，或者更新数据后更新界面
     */
    public void refreshView() {
        // Pushes the current state into the three items on every call.
        headItem.setAddress(address);
        goodsItem.setData(cartDetails);
        footItem.setCouponCleared(couponSelected);
        footItem.setCoupon(coupon);
        footItem.setCouponSelectDisabled(orderCreated);
        footItem.setData(preCalculateOrder);

        // The first call adds the items in head, goods, foot order; later calls only notify,
        // because the same item objects were updated above.
        if (adapter.getItemCount() == 0) {
            ArrayList<TreeItem> items = new ArrayList<>();
            items.add(headItem);
            items.add(goodsItem);
            items.add(footItem);
            adapter.getItemManager().replaceAllItem(items);
        } else {
            adapter.getItemManager().notifyDataChanged();
        }
        mView.hideLoading();
        // The stored pre-calculation total is shown when present, otherwise the passed order
        // price.
        if (preCalculateOrder == null) {
            showAmount(orderPrice);
        } else {
            showAmount(preCalculateOrder.getAmount());
        }

        // An addressFlag of 0 shows the outdated-address tip and a missing address shows addr_tip;
        // only with a usable address and a pre-calculation result is the continue button enabled.
        if (address != null && address.getAddressFlag() == 0) {
            //地址需要更新
            showTip(R.string.address_old_tips);
        } else if (address == null) {
            showTip(R.string.addr_tip);

        } else if (preCalculateOrder != null) {
            mView.continueButton.setEnabled(true);
        }
    }

    /**
     * Only APIException is handled here. For code 1210 or 1211 with string data, that data is
     * parsed as a PreCalculateOrder and cart items are matched by sku: e.g. errSkus ["A"] with
     * cart items A and B marks only A as in short, and a match in setErrSkus marks an item
     * unavailable. Every APIException then redraws the page, which also hides loading.
     */
    public void handleError(Throwable e) {
        if (e instanceof APIException) {
            APIException exception = (APIException) e;
            Object errSkusObj = exception.getBaseResponse().getData();
            int code = exception.getCode();
            if ((code == 1210 || code == 1211) && errSkusObj instanceof String) {
                PreCalculateOrder newPreCalculateOrder = JSONFactory.fromJson(errSkusObj.toString(), PreCalculateOrder.class);
                List<String> errSkus = newPreCalculateOrder.getErrSkus();
                if (errSkus != null && errSkus.size() > 0) { //当前sku库存不足,提示库存不足即可.
                    for (String errorSku : errSkus) {
                        for (CartDetail detail : cartDetails) {
                            if (TextUtils.equals(detail.getSku(), errorSku)) {
                                detail.setInShort(true);
                            }
                        }
                    }
                }
                List<String> setErrSkus = newPreCalculateOrder.getSetErrSkus();
                if (setErrSkus != null && setErrSkus.size() > 0) { //当前sku是套装,下架情况.
                    for (String errorSku : setErrSkus) {
                        for (CartDetail detail : cartDetails) {
                            if (TextUtils.equals(detail.getSku(), errorSku)) {
                                detail.setAvailable(false);
                            }
                        }
                    }
                }
            }
            refreshView();
        }
    }

    public SimpleParams buildAddressParams(Address address) {
        // Writes the address fields into the shared params and returns that same object; direct is
        // always 0 and the currency is the app's default coin id. params must already exist.
        return params.putP("address", address.getAddress())
                .putP("address1", address.getAddress1())
                .putP("currencyId", AppInfoUtils.getDefaultCoinId())
                .putP("firstName", address.getFirstName())
                .putP("lastName", address.getLastName())
                .putP("contactWayCountryId", address.getContactInformationCountryId())
                .putP("contactWayCountryPhoneCode", address.getContactInformationCountryPhoneCode())
                .putP("contactWay", address.getContactInformation())
                .putP("contactWayAttachedCountryId", address.getContactInformation1CountryId())
                .putP("contactWayAttachedCountryPhoneCode", address.getContactInformation1CountryPhoneCode())
                .putP("contactWayAttached", address.getContactInformation1())
                .putP("zipCode", address.getZipCode())
                .putP("country", address.getCountry())
                .putP("countryId", address.getCountryId())
                .putP("province", address.getProvince())
                .putP("provinceId", address.getProvinceId())
                .putP("city", address.getCity())
                .putP("cityId", address.getCityId())
                .putP("area", address.getArea())
                .putP("direct", 0)
                .putP("whatsAppAccountNumber", address.getWhatsAppAccountNumber())
                .putP("whatsAppCountryCode", address.getWhatsAppCountryCode())
                .putP("landmarkBuilding", address.getLandmarkBuilding())
                .putP("addressProperty", address.getAddressProperty());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from COD verification finishes the page whatever the result; every other
        // request needs returned data.
        if (requestCode == REQUEST_COD_VERIFY) {
            mView.finish();
        } else if (data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case REQUEST_ADDRESS:
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                    if (NullCheckHelper.hasBundleKey(bundle, "address_activity")) {
                        mView.showLoading();
                        address = (Address) bundle.getSerializable("address_activity");
                        // When the user had chosen a coupon, usedCoupons is written again with
                        // that coupon, or with an empty list if it was cleared, so the
                        // recalculation keeps that choice.
                        buildAddressParams(address);
                        if (couponSelected) {
                            List used = new LinkedList();
                            if (coupon != null) {
                                used.add(coupon.getCouponMemberId());
                            }
                            params.putP("usedCoupons", used);
                        }
                        reloadPreCalculate();
                    }
                    break;
                case REQUEST_COUPON:
                    if (bundle != null) {
                        mView.showLoading();
                        // The returned coupon is parsed from JSON; a null coupon still sets
                        // couponSelected and sends an empty usedCoupons list, which stops the
                        // recommendation from coming back.
                        String jsonCoupon = bundle.getString("recommend_coupon_feedback");
                        coupon = JSONFactory.fromJson(jsonCoupon, CouponItem.class);
                        couponSelected = true;
                        List<Integer> used = new LinkedList<>();
                        if (coupon != null) {
                            used.add(coupon.getCouponMemberId());
                        }
                        params.putP("usedCoupons", used);
                        reloadPreCalculate();
                    }
                    break;
            }
        }
    }


    /**
     * Posts the shared params and parses the response into a PreCalculateOrder.
     */
    public Observable<PreCalculateOrder> requestPreCalculate(SimpleParams params) {
        return JApiImpl.getApi().basePost("v1/order/create/v1/prepare", params)
                .compose(new JsonParesTransformer(PreCalculateOrder.class));
    }

    /**
     * Sends empty params; the response is parsed into an Address whose id is null when none is
     * saved.
     */
    public Observable<Address> requestDefaultAddress() {
        SimpleParams params = JParams.create();
        return JApiImpl.getApi().basePost("v1/userGoodsReceipt/default", params)
                .compose(new JsonParesTransformer(Address.class));
    }

    /**
     * Uses NetWorkTransformer rather than JSON parsing and yields the token as a String.
     */
    public Observable<String> requestPayToken(SimpleParams params) {
        return JApiImpl.getApi().basePost("v1/pay/token", params)
                .compose(new NetWorkTransformer());
    }

    public Observable<Object> requestPayment(SimpleParams params) {
        return JApiImpl.getApi().basePost("v1/pay/payment", params)
                .compose(new JsonParesTransformer(Object.class));
    }

    public Observable<OrderResult> requestCreateOrder(SimpleParams params) {
        return JApiImpl.getApi()
                .basePost("v1/order/v1/create", params)
                .compose(new JsonParesTransformer(OrderResult.class));
    }

    public Observable<OrderResult> requestChangePayMethod(SimpleParams params) {
        return JApiImpl.getApi()
                .basePost("v1/order/paymethod/change", params)
                .compose(new JsonParesTransformer(OrderResult.class));
    }

    /**
     * Formats the price and puts it in the coin-aware "%s %s" pattern shown in the total text.
     */
    private void showAmount(double orderPrice) {
        String totalAmount = AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(orderPrice));
        mView.totalText.setText(totalAmount);
    }


    private void showTip(int tip) {
        //addr_tip 可以更新收货地址 snackbar;
        if (snackbar == null) {
            snackbar = Snackbar.make(mView.contentList, tip, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.address_to_update, view -> {
                        startAddressPage();
                    });
        }
        snackbar.setText(tip);
        snackbar.show();
    }

    @Override
    public void onDestroy() {
        address = null;
        params = null;
        preCalculateOrder = null;
        coupon = null;
        snackbar = null;
        payChangeListener = null;
        skuLogList = null;
        super.onDestroy();
    }

    /**
     * Builds one log map per cart item with its sku id, price, coin id and quantity, keeps the
     * list for logCoClick and the COD bundle, and uploads po_click with the order number.
     */
    private void logPoClick() {
        int coinType = AppInfoUtils.getDefaultCoinId();
        skuLogList = new ArrayList<>();
        for (CartDetail detail : cartDetails) {
            Map<String, String> skuMap = new HashMap<>();
            Detail skuDetail = detail.getDetail();
            skuMap.put("sku_id", String.valueOf(skuDetail.getSkuId()));
            Integer goodsStatus = skuDetail.getActivityStatus();
            // ORIGIN, PAUSE and STOP statuses log the origin price; any other status logs the
            // active price.
            if (goodsStatus == GoodsStatus.ORIGIN.getStatusCode()
                    || goodsStatus == GoodsStatus.PAUSE.getStatusCode()
                    || goodsStatus == GoodsStatus.STOP.getStatusCode()) {
                skuMap.put("cma", skuDetail.getOriginPrice().toString());
            } else {
                skuMap.put("cma", skuDetail.getActivePrice().toString());
            }
            skuMap.put("cy", String.valueOf(coinType));
            skuMap.put("p_num", String.valueOf(detail.getQuantity()));
            skuLogList.add(skuMap);
        }

        LogManager.uploadAppEvent("po_click", LogUtils.buildOrder(orderResult.getOrderSn(), skuLogList));
    }

    /**
     * Relies on orderResult and on the skuLogList built by logPoClick when the order was created.
     */
    private void logCoClick() {
        LogManager.uploadAppEvent("co_click", LogUtils.buildOrderWithAmount(
                orderResult.getOrderSn(),
                orderResult.getAmount().doubleValue(),
                skuLogList));
    }
}
