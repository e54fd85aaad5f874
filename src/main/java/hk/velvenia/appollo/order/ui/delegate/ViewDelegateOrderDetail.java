/*
 * Renders the order detail screen: updateWidget takes an OrderResult, stores its unshipped item
 * count, plays the entry animation once, and then rebuilds the scroll container from beans that
 * the activity's presenter builds. It also sets the bottom action bar by order status. The
 * container is cleared on each refresh and refilled in a fixed order, so the header and the
 * multi-package tip sit above the item rows and the footer sits below them. Button clicks go back
 * to the activity, the package tip opens a package sheet, and the logistics button in a row opens
 * tracking. Confirm, cancel-reason and payment dialogs are also built here.
 */
package hk.velvenia.appollo.order.ui.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baozi.application.MVPApplication;
import com.baozi.enums.Language;
import com.baozi.pay.PaymentDialog;
import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.common.animation.SubmitAnimation;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerViewWithToolbar;
import hk.velvenia.appollo.logistics.ui.activity.InquiryLogisticsActivity;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderDetailFootBean;
import hk.velvenia.appollo.order.bean.OrderDetailHeadBean;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.contract.OrderDetailContract;
import hk.velvenia.appollo.order.enums.OrderStatus;
import hk.velvenia.appollo.order.presenter.OrderDetailPresenter;
import hk.velvenia.appollo.order.ui.activity.OrderDetailActivity;
import hk.velvenia.appollo.order.ui.dialog.CancelReasonDialog;
import hk.velvenia.appollo.order.ui.fragment.OrderPackageFragment;
import hk.velvenia.appollo.order.ui.holder.OrderDetailContentBottomHolder;
import hk.velvenia.appollo.order.ui.holder.OrderDetailContentTopHolder;
import hk.velvenia.appollo.order.ui.holder.OrderDetailFooterHolder;
import hk.velvenia.appollo.order.ui.holder.OrderDetailHeaderHolder;
import hk.velvenia.appollo.order.ui.holder.OrderListContentHolder;

import java.util.List;

@Keep
public class ViewDelegateOrderDetail extends ViewDelegateRecyclerViewWithToolbar<OrderDetailActivity, OrderResult> implements OrderDetailContract
        .View<OrderResult> {
    /**
     * Vertical container that refreshSubView empties and refills; every header, tip, item row,
     * divider and footer view is added to it.
     */
    private LinearLayout mLlContainer;
    private int mUnShippedSize;//订单 已购买的商品信息列表 中未发货商品skuList的长度
    private CancelReasonDialog mCancelDialog;//订单取消的原因弹窗
    /**
     * Order type that the cached mCancelDialog was built with; showCancelDialog compares against
     * it to decide whether the dialog must be rebuilt.
     */
    private int mCancelOrderType;
    private boolean mShownReady;//展示动画
    /**
     * One instance is shared by showAnimation and hideAnimation, so the bottom bar's animation is
     * stopped on the same object that started it.
     */
    private final SubmitAnimation mAnimation = new SubmitAnimation();

    protected ViewDelegateOrderDetail(OrderDetailActivity rootView) {
        super(rootView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public Toolbar getToolbar() {
        // The title view is looked up inside the toolbar the base class returns, and its text is
        // set on every call.
        Toolbar toolbar = super.getToolbar();
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(getUIView().getString(R.string.order_detail));
        return toolbar;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // mLlContainer stays null until this runs, so refreshSubView must not be called before
        // initWidget.
        mLlContainer = findView(R.id.ll_order_detail);
    }

    @Override
    public void updateWidget(OrderResult orderInfo) {
        // Stored first because refreshContentView reads it to find the last shipped row. With 5
        // items and 2 unshipped, the closing footer lands after index 2.
        mUnShippedSize = orderInfo.getUnshippingSkuList().size();
        showLoadingAnimation();
        showCancelledView(orderInfo);
        refreshSubView(orderInfo);
        refreshBottomView(orderInfo);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refresh layout is shown only while refreshing and is hidden otherwise, before the
        // base class updates its own state.
        getRefreshLayout().setVisibility(refreshing ? View.VISIBLE : View.GONE);
        super.setRefreshing(refreshing);
    }

    private void showLoadingAnimation() {
        // mShownReady makes the container's load animation play on the first update only; later
        // refreshes skip it.
        if (!mShownReady) {
            loadAnimation(R.id.sv_order_detail);
            mShownReady = true;
        }
    }

    /**
     * 展示已取消订单的订单状态信息
     */
    private void showCancelledView(OrderResult orderInfo) {
        // The hint is shown only when the status is the cancelled code and the auxiliary status is
        // 2. Any other combination hides it, so a refreshed screen never keeps an old hint.
        findView(R.id.tv_order_status_hint).setVisibility(orderInfo.getAuxiliaryStatus() == 2 &&
                orderInfo.getStatus() == OrderStatus.CANCELED.getStatusCode() ?
                View.VISIBLE : View.GONE);
    }

    /**
     * 根据订单状态刷新界面
     *
     * @param orderInfo 订单数据模型
     */
    @Override
    public void refreshSubView(OrderResult orderInfo) {
        mLlContainer.removeAllViews();//刷新时移除所有子View
        // Content rows go in first. refreshPackageTip and refreshHeaderView then insert at index
        // 0, so the final order is header, tip, item rows, footer.
        refreshContentView(((OrderDetailPresenter) getUIView().getPresenter()).buildContentList(orderInfo));
        refreshHeaderView(((OrderDetailPresenter) getUIView().getPresenter()).buildHeadBean(orderInfo));
        refreshFooterView(((OrderDetailPresenter) getUIView().getPresenter()).buildFootBean(orderInfo));
    }

    /**
     * 刷新订单详情
     */
    private void refreshContentView(List<OrderContentData> beanList) {
        boolean multiPackage = false;//多包裹：订单中的多个包裹分多个包运送
        // Multi-package layout is chosen from the presenter's package count, not from the package
        // ids seen in beanList.
        if (((OrderDetailPresenter) getUIView().getPresenter()).getPackageCount() > 1) {
            multiPackage = true;
        }
        boolean newPackage;
        // Starts at 0, so a first item whose package id is 0 is not treated as a new package and
        // gets no header bar.
        int lastPackageId = 0;
        OrderContentData orderContent;
        for (int i = 0; i < beanList.size(); i++) {
            orderContent = beanList.get(i);
            newPackage = lastPackageId != orderContent.getPackageId();
            // A new package closes the previous one: the footer bar for the prior item is added
            // before this package's header. That happens only in a multi-package order whose
            // current item's package status is not 3.
            if (ifShowContentFooterBar(orderContent, newPackage, multiPackage, false)) {
                if (i != 0)//索引不是0 即列表第一条前面不需要
                    addContentFooterBar(beanList.get(i - 1));
            }
            if (newPackage) addContentHeaderBar(orderContent, multiPackage);
            addContentView(i, orderContent, multiPackage);
            //判断是不是最后一条
            boolean last = i == beanList.size() - 1;
            // When unshipped items exist, last moves to the final shipped row. With 6 items of
            // which 2 are unshipped, last is true at index 3, and the rows after it are not
            // treated as last.
            if (mUnShippedSize > 0 && beanList.size() > mUnShippedSize) {
                //有未发货商品
                last = i == beanList.size() - mUnShippedSize - 1;//已发货的最后一个商品
            }
            // Each row is followed by exactly one footer bar or one divider. The footer is used
            // only for the last row when the footer rule holds, so the first row of a new package
            // still gets a divider.
            if (ifShowContentFooterBar(orderContent, newPackage, multiPackage, last)) {
                if (last)
                    addContentFooterBar(orderContent);
                else
                    addDivider();
            } else {
                addDivider();
            }
            // Remembered so the next row can compare package ids; rows of one package that are not
            // adjacent would each start a new header.
            lastPackageId = orderContent.getPackageId();
        }
        // Runs after the rows, so its index-0 insert puts the tip above them.
        refreshPackageTip();
    }

    private void refreshPackageTip() {
        // Only multi-package orders get the tip row; its click reaches onClick through the id
        // view_object_tag.
        if (((OrderDetailPresenter) getUIView().getPresenter()).getPackageCount() > 1) {
            LinearLayout.LayoutParams viewGroup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            // The 10dp top margin and the 15dp/10dp padding are converted to pixels for the
            // current display.
            viewGroup.topMargin = Utils.dipToPx(getUIView(), 10);
            Context context = getUIView().getContext();
            LinearLayout viewObject = new LinearLayout(context);
            viewObject.setId(R.id.view_object_tag);
            viewObject.setBackgroundResource(R.drawable.selector_wave);
            viewObject.setPadding(Utils.dipToPx(getUIView(), 15),
                    Utils.dipToPx(getUIView(), 10),
                    Utils.dipToPx(getUIView(), 15),
                    Utils.dipToPx(getUIView(), 10));
            viewObject.setLayoutParams(viewGroup);
            viewObject.setGravity(Gravity.CENTER_VERTICAL);
            viewObject.setOrientation(LinearLayout.HORIZONTAL);
            viewObject.setOnClickListener(this);
            TextView tipTv = new TextView(context);
            tipTv.setLineSpacing(0f, 1.1f);
            // Padding side and icon side follow the stored language id, read with English as the
            // default argument. In English the tip is padded on its right and the icon sits left
            // of the details label; in other languages both are mirrored.
            if (MVPApplication.getInt("default_language_id", Language.EN.getLanguageId()) == Language.EN.getLanguageId()) {
                tipTv.setPadding(0, 0, Utils.dipToPx(getUIView(), 20), 0);
            } else {
                tipTv.setPadding(Utils.dipToPx(getUIView(), 20), 0, 0, 0);
            }
            tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tipTv.setTextColor(getResources().getColor(R.color.gray_body_title));
            tipTv.setText(getString(R.string.multi_package_tip));
            // Zero width with weight 1 lets the tip text take all the space the details label
            // leaves.
            LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipParams.weight = 1;
            tipTv.setLayoutParams(tipParams);
            viewObject.addView(tipTv);

            TextView detail = new TextView(context);
            detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            detail.setTextColor(getResources().getColor(R.color.gray_time_invalid));
            detail.setText(getString(R.string.details));
            LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            detail.setLayoutParams(detailParams);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_order_detail_warning);
            // setCompoundDrawables uses the bounds as given, so they must be set first; here they
            // are the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (MVPApplication.getInt("default_language_id", Language.EN.getLanguageId()) == Language.EN.getLanguageId()) {
                detail.setCompoundDrawables(drawable, null, null, null);
            } else {
                detail.setCompoundDrawables(null, null, drawable, null);
            }
            detail.setCompoundDrawablePadding(Utils.dipToPx(getUIView(), 5));
            viewObject.addView(detail);

            mLlContainer.addView(viewObject, 0);
        }
    }

    /**
     * 是否每个包裹都需要显示 包裹结尾的信息
     */
    private boolean ifShowContentFooterBar(OrderContentData orderContent, boolean newPackage, boolean multiPackage, boolean last) {
        // True only for multi-package orders, only when the row starts a package or is the last
        // shipped row, and only when the package status is not 3.
        return orderContent.getPackageStatus() != 3 && (newPackage || last) && multiPackage;
    }

    /**
     * 每个包裹需要显示包裹头部信息
     */
    private void addContentHeaderBar(OrderContentData orderContent, boolean multiPackage) {
        // Inflated with the container as parent but not attached, so the container's layout params
        // apply; addView attaches it.
        LinearLayout contentContainer = (LinearLayout) LayoutInflater.from(getUIView())
                .inflate(R.layout.item_order_detail_content_top, mLlContainer, false);
        OrderDetailContentTopHolder headerHolder = new OrderDetailContentTopHolder(getUIView(), contentContainer);
        headerHolder.bindTopInfo(orderContent, multiPackage);
        mLlContainer.addView(contentContainer);
    }

    /**
     * 每个包裹需要显示包裹尾部信息
     */
    private void addContentFooterBar(OrderContentData orderContent) {
        LinearLayout contentContainer = (LinearLayout) LayoutInflater.from(getUIView())
                .inflate(R.layout.item_order_detail_content_bottom, mLlContainer, false);
        OrderDetailContentBottomHolder holder = new OrderDetailContentBottomHolder(contentContainer, getUIView().getContext(), this);
        holder.bindData(orderContent);
        mLlContainer.addView(contentContainer);
    }

    /**
     * 每个产品信息的视图，商品有可能是未发货
     */
    private void addContentView(int position, OrderContentData orderContent, boolean multiPackage) {
        LinearLayout contentContainer = (LinearLayout) LayoutInflater.from(getUIView())
                .inflate(R.layout.item_orders_content, mLlContainer, false);
        OrderListContentHolder holder = new OrderListContentHolder(contentContainer, getUIView().getContext(), this);
        holder.bindData(position, orderContent);
        // The row background is category_bg for multi-package orders and white otherwise.
        if (multiPackage) {
            contentContainer.findViewById(R.id.ll_goods_item).setBackgroundResource(R.color.category_bg);
        } else {
            contentContainer.findViewById(R.id.ll_goods_item).setBackgroundResource(R.color.white);
        }
        mLlContainer.addView(contentContainer);
    }

    /**
     * 每个产品信息的分隔线
     */
    private void addDivider() {
        // A plain full-width view 1dp high; no background is set here.
        View viewObject = new View(getUIView().getContext());
        LinearLayout.LayoutParams viewGroup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPx(getUIView()
                .getContext(), 1));
        viewObject.setLayoutParams(viewGroup);
        mLlContainer.addView(viewObject);
    }

    /**
     * 刷新订单详情-Header信息
     */
    private void refreshHeaderView(OrderDetailHeadBean bean) {
        LinearLayout headerContainer = (LinearLayout) LayoutInflater.from(getUIView())
                .inflate(R.layout.item_order_detail_head, mLlContainer, false);
        new OrderDetailHeaderHolder(headerContainer, getUIView().getContext()).bindData(bean);
        // Inserted at index 0, ahead of the tip added earlier, so the header is always first.
        mLlContainer.addView(headerContainer, 0);
    }

    /**
     * 刷新订单详情-Footer信息
     */
    private void refreshFooterView(OrderDetailFootBean bean) {
        LinearLayout footerContainer = (LinearLayout) LayoutInflater.from(getUIView())
                .inflate(R.layout.item_order_detail_foot, mLlContainer, false);
        new OrderDetailFooterHolder(footerContainer).bindData(bean);
        // Appended after all rows and the tip, so the footer is always last.
        mLlContainer.addView(footerContainer);
    }

    /**
     * 刷新订单操作信息
     *
     * @param orderInfo 订单数据模型
     */
    private void refreshBottomView(OrderResult orderInfo) {
        int status = orderInfo.getStatus();
        // Hidden first, then shown again by each branch that leaves only one button visible; the
        // unpaid case shows both buttons and keeps it hidden.
        findView(R.id.tv_empty_holder).setVisibility(View.GONE);//空视图占位
        if (status == OrderStatus.UNPAID.getStatusCode()) {//待付款
            findTextView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
            findTextView(R.id.tv_order_action).setVisibility(View.VISIBLE);
            findTextView(R.id.tv_order_cancel).setText(R.string.txt_cancel);
            findTextView(R.id.tv_order_action).setText(R.string.txt_pay);
            showAnimation();
        } else if (status == OrderStatus.PREPARING.getStatusCode()) {//备货中
            findTextView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
            findTextView(R.id.tv_order_action).setVisibility(View.GONE);
            findTextView(R.id.tv_order_cancel).setText(R.string.txt_cancel);
            findView(R.id.tv_empty_holder).setVisibility(View.VISIBLE);
            showAnimation();
        } else if (status == OrderStatus.SHIPPED.getStatusCode()) {//已发货
            // For a split shipped order none of these calls run: the bar and buttons keep their
            // earlier state, and only the empty holder has been hidden.
            if (orderInfo.getSplitType() == 0) {//非拆单，拆单不显示底部操作信息
                findTextView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
                findTextView(R.id.tv_order_action).setVisibility(View.GONE);
                // The cancel button is reused for logistics here and for repurchase below; its
                // click is still forwarded to the activity's onClick like the other cases.
                findTextView(R.id.tv_order_cancel).setText(R.string.txt_inquiry_logistics);
                findView(R.id.tv_empty_holder).setVisibility(View.VISIBLE);
                showAnimation();
            }
        } else {//其他
            findTextView(R.id.tv_order_cancel).setVisibility(View.VISIBLE);
            findTextView(R.id.tv_order_cancel).setText(R.string.txt_repurchase);
            findTextView(R.id.tv_order_action).setVisibility(View.GONE);
            findView(R.id.tv_empty_holder).setVisibility(View.VISIBLE);
            showAnimation();
        }
    }

    /**
     * 订单底部显示动画
     */
    private void showAnimation() {
        // The bar is made visible before the animation starts on it.
        findView(R.id.ll_order_bottom).setVisibility(View.VISIBLE);
        mAnimation.startAnimation(findView(R.id.ll_order_bottom), null);
    }

    /**
     * 隐藏动画
     */
    private void hideAnimation() {
        // Hides the bar first and then stops its animation on the shared instance.
        findView(R.id.ll_order_bottom).setVisibility(View.GONE);
        mAnimation.stopAnimation(findView(R.id.ll_order_bottom), null);
    }

    @Override
    public void showDialog(Object... data) {
        // data[0] is passed to getAlertDialog as its first argument only when it is an Integer;
        // otherwise 0 is passed. A null or empty array is accepted.
        AlertDialog dialog = getAlertDialog((data == null || data.length <= 0 || !(data[0] instanceof Integer)) ? 0 : (int) data[0], R
                .string.cancel, R.string.sure);
        // A click listener in data[1] replaces the positive button's handler; without one, the
        // button keeps the handler that getAlertDialog gave it.
        if (data != null && data.length > 1 && data[1] instanceof View.OnClickListener) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((View.OnClickListener) data[1]);
        }
        // Touches outside the dialog do not dismiss it, so the user must press a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showCancelDialog(int orderType, CancelReasonDialog.OnUploadReasonListener listener) {
        // The dialog is built again when the orderType changes; the latest listener is always used.
        if (mCancelDialog == null || mCancelOrderType != orderType) {
            Bundle bundle = new Bundle();
            bundle.putInt("order_type", orderType);
            mCancelDialog = CancelReasonDialog.newInstance(bundle);
            mCancelOrderType = orderType;
        }
        mCancelDialog.setUploadReasonListener(listener);
        mCancelDialog.show(getUIView().getSupportFragmentManager(), "Cancel Reason");
    }

    @Override
    public void showPaymentDialog(OrderDetailHeadBean headBean, PaymentDialog.PaymentChangeListener listener) {
        // Falls back to cash on delivery when no head bean is given.
        int payId = PaymentDialog.PayMethod.COD.getPayType();
        payId = headBean != null ? headBean.getPayMethodId() : payId;
        Bundle bundle = new Bundle();
        bundle.putInt("payId", payId);
        // These reads are made only when a head bean is given.
        if (headBean != null) {
            bundle.putDouble("amount", headBean.getAmount().doubleValue());
            bundle.putDouble("codAmount", headBean.getCodAmount().doubleValue());
            bundle.putDouble("priceMax", headBean.getCodOrderPriceMax().doubleValue());
            bundle.putDouble("priceMin", headBean.getCodOrderPriceMin().doubleValue());
            bundle.putBoolean("onlineLimit", headBean.getPayOnlineLimited());
            bundle.putBoolean("codFeeSection", headBean.getInCodFeeSection());
            bundle.putString("payMethodCollection", headBean.getPayMethodCollection());
        }
        bundle.putBoolean("fromActivity", true);
        PaymentDialog dialog = PaymentDialog.newInstance(bundle);
        dialog.setPaymentChangeListener(listener);
        dialog.paymentConfirmed = false;
        dialog.setChangingPayType(true);
        if (headBean != null) {
            dialog.loadCoinInfo(headBean.getCoinId());
        }
        dialog.show(getUIView().getSupportFragmentManager(), PaymentDialog.class.getSimpleName());
    }

    @Override
    public void setContainerVisible(int visible) {
        findView(R.id.sv_order_detail).setVisibility(visible);
        // The bottom bar is hidden whatever visibility value is passed.
        hideAnimation();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both bottom buttons route to onClick below.
        setOnClickListener(this, R.id.tv_order_cancel, R.id.tv_order_action);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The multi-package tip row created in refreshPackageTip.
        if (id == R.id.view_object_tag) {
            OrderPackageFragment.newInstance().show(getUIView());
        } else if (id == R.id.tv_order_cancel || id == R.id.tv_order_action) {//订单取消、订单操作
            // Cancel and action clicks are handed to the activity, which owns the order
            // operations.
            getUIView().onClick(v);
        }
    }

    @Override
    public void onItemClick(View view, OrderInfo data, Object... tag) {
        // Only the logistics button reacts, and data must be an OrderContentData because it is
        // cast to read the tracking number. The bundle carries all tracking numbers, the order
        // number from the presenter's head bean and the clicked row's tracking number.
        if (view.getId() == R.id.tv_order_detail_logistic) {//查询物流信息
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("order_erp_list", ((OrderDetailPresenter) getUIView().getPresenter()).getTrackingNos());
            bundle.putString("ordersn", ((OrderDetailPresenter) getUIView().getPresenter()).getHeadBean().getOrderSn());
            bundle.putString("order_track_number", ((OrderContentData) data).getTrackingNo());
            getUIView().openActivity(InquiryLogisticsActivity.class, bundle);
        }
    }

}
