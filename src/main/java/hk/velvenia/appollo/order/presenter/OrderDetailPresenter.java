/*
 * Backs the order detail screen: it loads one order by the id from the launching intent, turns the
 * server OrderResult into the rows, header and footer the activity shows, and drives payment for
 * that order. The build methods share state: buildContentList fills the image, title and tracking
 * lists and packageCount, and buildHeadBean stores the header that handleOrderResult,
 * openCodVerify, buildAmountPair and the payment callbacks later read. Payment goes from
 * handleOrderResult either to the COD verify route or to startPayPal through the activity's
 * OrderActionPresenter, and the resulting nonce comes back to onPaymentMethodNonceCreated and is
 * sent with ACTION_PAY_NONCE.
 */
package hk.velvenia.appollo.order.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.example.lib_common_util.AppUtils;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.common.helper.AlarmManagerUtil;
import hk.velvenia.appollo.order.bean.ErpOrderList;
import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderDetailFootBean;
import hk.velvenia.appollo.order.bean.OrderDetailHeadBean;
import hk.velvenia.appollo.order.bean.OrderDetailInfo;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.bean.SkuDetail;
import hk.velvenia.appollo.order.contract.OrderDetailContract;
import hk.velvenia.appollo.order.enums.PayMethod;
import hk.velvenia.appollo.order.model.OrderDetailModel;
import hk.velvenia.appollo.order.ui.activity.OrderDetailActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 * <p>
 */

public class OrderDetailPresenter extends JBasePresenter<OrderDetailActivity> implements
        OrderDetailContract.Presenter {
    private OrderDetailContract.Model<OrderResult> model;
    /**
     * Stays 0 unless the intent carries order_id; loadOrderDetail sends whatever value is held.
     */
    private int orderId;
    /**
     * Filled only from shipped packages, one "sku-name" entry per item that has sku details.
     */
    private ArrayList<String> skuTitles;
    private OrderDetailHeadBean headBean;
    private OrderDetailFootBean footBean;
    /**
     * One tracking number per shipped package that has at least one detail row, in package order.
     */
    private ArrayList<String> trackingNos;
    /**
     * Small image URLs of every item with sku details, shipped items first and then unshipped
     * ones; also handed to the header bean.
     */
    private ArrayList<String> imageUrls;
    /**
     * Highest package id assigned by the last buildContentList call; clearLists does not reset it.
     */
    private int packageCount;

    @Override
    public void onCreate() {
        super.onCreate();
        model = new OrderDetailModel(this);
        // The lists must exist before any build call, because buildContentList clears them and
        // appends to them.
        trackingNos = new ArrayList<>();
        skuTitles = new ArrayList<>();
        imageUrls = new ArrayList<>();
        initIntentData();
    }

    @Override
    public void initIntentData() {
        Bundle bundle = mView.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("order_id"))
            orderId = bundle.getInt("order_id");
    }

    @Override
    public void onRefreshData() {
        // Shows the refresh indicator; both outcomes of loadOrderDetail turn it off again while
        // the view is alive.
        mView.setRefreshing2(true);
        loadOrderDetail();
    }

    @Override
    public void loadOrderDetail() {
        SimpleParams params = SimpleParams.create();
        params.putP("orderId", orderId);
        model.loadOrderDetail(params).subscribe(new JObserver<OrderResult>(this, true) {
            @Override
            public void onResult(OrderResult data) {
                // Callbacks can arrive after the activity is gone, so every view call here is
                // guarded.
                if (mView != null && !mView.isViewDestroyed()) {
                    mView.showOrder(data);
                    mView.setRefreshing2(false);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                if (mView != null && !mView.isViewDestroyed()) {
                    // Exact class comparison: a subclass of these exceptions does not match and
                    // falls through to the default handler.
                    Class mErrorType = throwable.getClass();
                    // Network failures (unknown host, timeout, refused connection) show the error
                    // state, a NullPointerException shows the empty state, and anything else gets
                    // JObserver's default handling.
                    if (mErrorType.equals(UnknownHostException.class)
                            || mErrorType.equals(SocketTimeoutException.class)
                            || mErrorType.equals(ConnectException.class)) {
                        mView.showError();
                    } else if (mErrorType.equals(NullPointerException.class)) {
                        mView.showEmpty();
                    } else
                        super.onError(throwable);
                    // Runs after all three error kinds.
                    mView.setRefreshing2(false);
                }
            }

        });
    }

    /**
     * build order detail list
     */
    public List<OrderContentData> buildContentList(OrderResult bean) {
        // Clears the shared lists first so that a repeated build, such as after a refresh, does
        // not append duplicates.
        clearLists();
        List<OrderContentData> list = new ArrayList<>();
        List<ErpOrderList> erpOrderList = bean.getErpOrderList();
        // Package ids start at 1 and advance only for shipped orders that have at least one detail
        // row; unshipped items take the next id. Example: two shipped packages plus unshipped
        // items give ids 1, 2 and 3 and packageCount 3.
        int package_Id = 1;
        if (erpOrderList != null && erpOrderList.size() > 0) {
            for (ErpOrderList erpOrder : erpOrderList) {
                List<OrderDetailInfo> inOrderDetailDtoList = erpOrder.getOutOrderDetailDtoList();
                if (inOrderDetailDtoList != null && inOrderDetailDtoList.size() > 0) {
                    for (OrderDetailInfo info : inOrderDetailDtoList) {
                        OrderContentData orderInfo = new OrderContentData();
                        orderInfo.setOrderId(info.getOrderId());
                        orderInfo.setSku(info.getSku());
                        orderInfo.setProductId(info.getProductId());
                        orderInfo.setPrice(info.getPrice());
                        // A missing quantity counts as 1.
                        int quantity = info.getQuantity() == null ? 1 : info.getQuantity();
                        orderInfo.setQuantity(quantity);
                        orderInfo.setPackageId(package_Id);
                        orderInfo.setPackageSkuSum(erpOrder.getSkuNum());
                        orderInfo.setPackageStatus(erpOrder.getStatus());
                        orderInfo.setTrackingNo(erpOrder.getTrackingNo());
                        SkuDetail skuDetail = info.getSkuDetail();
                        // Items without sku details are left out of the rows and lists, though
                        // their package still gets an id and a tracking number.
                        if (skuDetail != null) {
                            orderInfo.setImgUrl(skuDetail.getPicture().getSmallImg());
                            orderInfo.setName(skuDetail.getName());
                            orderInfo.setSkuId(skuDetail.getSkuId());
                            orderInfo.setAttrs(skuDetail.getAttrs());
                            orderInfo.setCoinId(bean.getCurrencyId());
                            orderInfo.setMemo(erpOrder.getMemo());
                            list.add(orderInfo);
                            skuTitles.add(info.getSku() + "-" + skuDetail.getName());
                            imageUrls.add(skuDetail.getPicture().getSmallImg());
                        }
                    }
                    // Added once per package after its items, even when none of them had sku
                    // details.
                    trackingNos.add(erpOrder.getTrackingNo());
                    packageCount = package_Id;
                    package_Id++;
                }
            }
        }
        // All unshipped items share one extra package with status 3 and a sku count equal to the
        // size of the whole unshipped list.
        List<OrderDetailInfo> unshippingSkuList = bean.getUnshippingSkuList();
        if (unshippingSkuList != null && unshippingSkuList.size() > 0) {
            for (OrderDetailInfo info : unshippingSkuList) {
                OrderContentData orderInfo = new OrderContentData();
                orderInfo.setOrderId(info.getOrderId());
                orderInfo.setSku(info.getSku());
                orderInfo.setProductId(info.getProductId());
                orderInfo.setPrice(info.getPrice());
                int quantity = info.getQuantity() == null ? 1 : info.getQuantity();
                orderInfo.setQuantity(quantity);
                orderInfo.setPackageId(package_Id);
                orderInfo.setPackageSkuSum(unshippingSkuList.size());
                orderInfo.setPackageStatus(3);
                SkuDetail skuDetail = info.getSkuDetail();
                if (skuDetail != null) {
                    orderInfo.setImgUrl(skuDetail.getPicture().getSmallImg());
                    orderInfo.setName(skuDetail.getName());
                    orderInfo.setSkuId(skuDetail.getSkuId());
                    orderInfo.setAttrs(skuDetail.getAttrs());
                    orderInfo.setCoinId(bean.getCurrencyId());
                    list.add(orderInfo);
                    imageUrls.add(skuDetail.getPicture().getSmallImg());
                }
            }
            // Set only when unshipped items exist; otherwise packageCount keeps the last shipped
            // id.
            packageCount = package_Id;
        }
        // Split type 1 marks more than one package. Example: one shipped package and no unshipped
        // items give packageCount 1 and split type 0; one shipped package plus unshipped items
        // give 2 and split type 1.
        bean.setSplitType(packageCount > 1 ? 1 : 0);
        return list;
    }

    /**
     * build order head date
     *
     * @return OrderDetailHeadBean
     */
    public OrderDetailHeadBean buildHeadBean(OrderResult bean) {
        // A new header is built on each call and kept in headBean, which the payment methods read,
        // so this must run before handleOrderResult or openCodVerify.
        headBean = new OrderDetailHeadBean();
        headBean.setAmountEn(bean.getAmountEn());
        headBean.setSupportCurrency(bean.getSupportCurrency());
        headBean.setOrderType(bean.getStatus());
        headBean.setOrderSn(bean.getOrderSn());
        headBean.setOrderId(bean.getId());
        headBean.setCreateTime(bean.getCreateTime());
        // The full name is the first and last names joined with no separator, and it is set only
        // when a first name exists.
        if (bean.getFirstName() != null) {
            headBean.setName(bean.getFirstName().concat(bean.getLastName()));
        }
        headBean.setFirstName(bean.getFirstName());
        headBean.setLastName(bean.getLastName());
        headBean.setAddressProperty(bean.getAddressProperty());
        headBean.setAuxiliaryStatus(bean.getAuxiliaryStatus());
        String address1 = bean.getAddress1();
        // Address parts are joined with single spaces, and address1 is appended after one more
        // space when it is not empty.
        String addressFormat = String.format("%s %s %s %s %s", bean.getCountry(), bean.getProvince(),
                bean.getCity(), bean.getArea(), bean.getAddress());
        if (!TextUtils.isEmpty(address1)) {
            addressFormat = String.format("%s %s", addressFormat, address1);
        }
        headBean.setAddress(addressFormat);
        headBean.setNumber(bean.getContactWay());
        headBean.setContactWayCountryPhoneCode(bean.getContactWayCountryPhoneCode());
        headBean.setTrackingName(bean.getTrackingUrl());
        headBean.setTrackingNo(bean.getTrackingNo());
        headBean.setTrackingUrl(bean.getTrackingUrl());
        headBean.setCoinId(bean.getCurrencyId());
        headBean.setPayMethodId(bean.getPayMethodId());
        headBean.setCodAmount(bean.getCodAmount());
        headBean.setCouponsAmount(bean.getCouponsAmount());
        headBean.setShippingCost(bean.getPostal());
        headBean.setAmount(bean.getAmount());
        headBean.setTotal(bean.getGoodsAmount());
        // Uses the image list filled by the last buildContentList call.
        headBean.setList(imageUrls);
        headBean.setCodOrderPriceMax(bean.getCodOrderPriceMax());
        headBean.setCodOrderPriceMin(bean.getCodOrderPriceMin());
        headBean.setPayOnlineLimited(bean.getPayOnlineLimited());
        headBean.setInCodFeeSection(bean.getInCodFeeSection());
        headBean.setDeliveryMax(bean.getDeliveryMax());
        headBean.setDeliveryMin(bean.getDeliveryMin());
        headBean.setPayMethodCollection(bean.getPayMethodCollection());
        return headBean;
    }

    /**
     * build order foot date
     */
    public OrderDetailFootBean buildFootBean(OrderResult bean) {
        // Only the order number and creation time go into the footer.
        footBean = new OrderDetailFootBean();
        footBean.setOrderNo(bean.getOrderSn());
        footBean.setTime(bean.getCreateTime());
        return footBean;
    }

    private void clearLists() {
        imageUrls.clear();
        skuTitles.clear();
        trackingNos.clear();
    }

    public ArrayList<String> getSkuTitles() {
        return skuTitles;
    }

    public ArrayList<String> getTrackingNos() {
        return trackingNos;
    }

    public OrderDetailHeadBean getHeadBean() {
        return headBean;
    }

    public OrderDetailFootBean getFootBean() {
        return footBean;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Expects buildHeadBean to have run: the amounts and pay method from result overwrite the
     * header's values, and a reminder is scheduled for the order id.
     */
    public void handleOrderResult(OrderResult result) {
        if (mView.getActivityContext() != null) {
            if (result != null) {
                headBean.setAmount(result.getAmount());
                headBean.setAmountEn(result.getAmountEn());
                headBean.setPayMethodId(result.getPayMethodId());
                AlarmManagerUtil.scheduleReminder(mView, result.getId());
            }

            // COD, matched by pay type, goes to phone verification; any other method, or a null
            // result, starts PayPal.
            if (result != null && result.getPayMethodId() != null
                    && result.getPayMethodId().intValue() == PayMethod.COD.getPayType()) {
                // Only the COD branch dismisses the loading dialog here; on the PayPal path
                // request() dismisses it when the token call ends.
                mView.dismissLoadingDialog();
                openCodVerify();
            } else {
                startPayPal();
            }
        }
    }

    public void openCodVerify() {
        String countryCode = headBean.getContactWayCountryPhoneCode();
        // An empty phone country code falls back to a fixed default.
        countryCode = TextUtils.isEmpty(countryCode) ? "966" : countryCode;
        Bundle bundle = new Bundle();
        bundle.putString("order_sn", headBean.getOrderSn());
        bundle.putInt("order_id", headBean.getOrderId());
        bundle.putDouble("amount", headBean.getAmount().doubleValue());
        bundle.putDouble("amountEn", headBean.getAmountEn().doubleValue());
        bundle.putString("phone", headBean.getNumber());
        bundle.putString("phone_code", countryCode);
        // Navigates without a request code, unlike openCodVerify on the list screen.
        ARouter.getInstance().build("/order/cod/verify").with(bundle).navigation();
    }

    public void startPayPal() {
        // Sends empty params; the amount is read later through RESULT_PAY_INFO, which
        // buildAmountPair serves.
        mView.getActionPresenter().request(OrderActionPresenter.ACTION_PAYPAL_START, SimpleParams.create());
    }

    public void onPaymentSucceeded() {
        // Logs amountEn, the same amount used for the PayPal request, with the order id as text,
        // then cancels the reminder scheduled in handleOrderResult.
        FirebaseManager.logPurchase(headBean.getAmountEn().doubleValue(), headBean.getOrderId() + "");
        FirebaseManager.logEvents(new String[]{"PayPal_Pay_Succeed"});
        AlarmManagerUtil.cancelReminder(mView.getActivityContext(), headBean.getOrderId());
        mView.dismissLoadingDialog();
        mView.refreshData();
    }

    public Pair<String, String> buildAmountPair() {
        // Reads amountEn, which handleOrderResult updates, so the PayPal amount follows any
        // re-priced total.
        String amount = AppUtils.formatPrice(headBean.getAmountEn());
        return new Pair<>("USD", amount);
    }

    @Override
    public void onCancel(int requestCode) {
        // Cancel and error both close the dialog and reload the order so the screen shows the
        // server's state.
        mView.dismissLoadingDialog();
        mView.refreshData();
    }

    @Override
    public void onError(Exception error) {
        mView.dismissLoadingDialog();
        mView.refreshData();
    }

    @Override
    public void onPaymentMethodNonceCreated(final PaymentMethodNonce paymentMethodNonce) {
        // Sends the Braintree nonce with the order sn as the business order number; businessType
        // and channel are fixed at 1.
        SimpleParams params = SimpleParams.create();
        params.putP("businessType", 1);
        params.putP("businessOrderNumber", headBean.getOrderSn());
        params.putP("channel", 1);
        params.putP("paymentMethodNonce", paymentMethodNonce.getNonce());
        mView.getActionPresenter().request(OrderActionPresenter.ACTION_PAY_NONCE, params);
    }

}
