/*
 * Drives the coupon detail screen for CouponDetailActivity. initWidget caches the state-dependent
 * views and shows the currency label. updateWidget fills the texts, then sizes the content once it
 * has been laid out. Each handle method first calls refreshCommonView to pick active or grey
 * assets and one of two bottom bars, then sets the action button, progress tip and progress bar
 * for its coupon state. onClick sends a user without an access token to login; otherwise it routes
 * or claims the coupon, depending on its status.
 */
package hk.velvenia.appollo.coupon.ui.delegate;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.DefaultCoin;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.DateUtils;
import com.example.lib_common_util.utils.Utils;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerViewWithToolbar;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.coupon.config.CouponRoute;
import hk.velvenia.appollo.coupon.contract.CouponDetailContract;
import hk.velvenia.appollo.coupon.presenter.CouponDetailPresenter;
import hk.velvenia.appollo.coupon.ui.activity.CouponDetailActivity;
import hk.velvenia.appollo.order.R;

@Keep
public class ViewDelegateCouponDetail extends ViewDelegateRecyclerViewWithToolbar<CouponDetailActivity, CouponItem> implements CouponDetailContract.View<CouponItem> {
    /**
     * The fields below are filled only in initSubView. Every handle method and refreshCommonView
     * uses them, so those calls must come after initWidget.
     */
    private CountdownView mCvCountdown;
    private FrameLayout   mFlAction;
    private LinearLayout  mLlBottom1;
    private LinearLayout  mLlBottom2;
    private TextView      mTvAction;
    private TextView      mTvProgressTip;
    private ProgressBar   mPbLoading;
    private ImageView     mIvColorBg;
    private ImageView     mIvIconBg;

    private ViewDelegateCouponDetail(CouponDetailActivity uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    public Toolbar getToolbar() {
        Toolbar toolbar = super.getToolbar();
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(getUIView().getString(R.string.order_coupon_detail_title));
        return toolbar;
    }

    @Override
    public void initWidget() {
        // The parent set-up runs first so findView can resolve views; initSubView must precede any
        // handle method, which reads the cached fields.
        super.initWidget();
        initSubView();
        showDollarTv();
    }

    @Override
    public void initSubView() {
        mFlAction = findView(R.id.fl_coupon_detail_action);
        mPbLoading = findView(R.id.pb_coupon_detail_action);
        mLlBottom1 = findView(R.id.ll_coupon_detail_bottom1);
        mLlBottom2 = findView(R.id.ll_coupon_detail_bottom2);
        mIvColorBg = findView(R.id.iv_coupon_detail_color_bg);
        mCvCountdown = findView(R.id.cv_coupon_detail);
        mIvIconBg  = findView(R.id.iv_coupon_detail_icon);
        mTvAction = findView(R.id.tv_coupon_detail_action);
        mTvProgressTip = findView(R.id.tv_coupon_detail_progress_tip);
    }

    @Override
    public void showDollarTv() {
        TextView   tvDollar;
        // The layout has two currency labels. The coin layout setting picks which one is shown,
        // but both get the SAR symbol.
        if (TextUtils.equals(AppInfoUtils.getDefaultCoinLayout(), DefaultCoin.SAR.getLayout())) {
            tvDollar = findView(R.id.tv_coupon_detail_dollar);
        } else {
            tvDollar = findView(R.id.tv_coupon_detail_dollar2);
        }
        tvDollar.setVisibility(View.VISIBLE);
        tvDollar.setText(DefaultCoin.SAR.getSymbol());
    }

    @Override
    public void updateWidget(CouponItem couponItem) {
        // Order matters: the texts are set before setLayoutParams, whose posted check measures the
        // content height they produce.
        loadAnimation(R.id.sv_coupon_detail);
        setupTextView(couponItem);
        setLayoutParams();
    }

    @Override
    public void setupTextView(CouponItem couponItem) {
        TextView tvAmount       = findView(R.id.tv_coupon_detail_amount);
        TextView tvRestriction  = findView(R.id.tv_coupon_detail_restriction);
        TextView tvName         = findView(R.id.tv_coupon_detail_name);
        TextView tvHint         = findView(R.id.tv_coupon_detail_hint);
        TextView tvTime         = findView(R.id.tv_coupon_detail_time);
        TextView tvDescription  = findView(R.id.tv_coupon_detail_description);
        tvAmount.setText(AppUtils.formatPrice(couponItem.getWorth()));
        // The restriction line shows the local worth in parentheses. refreshCommonView hides it,
        // keeping its space, when the default coin symbol is SAR's.
        tvRestriction.setText(String.format("(%s)", formatCoinStr(couponItem.getLocalWorth())));
        tvName.setText(couponItem.getCouponName());
        // Both the worth and the minimum price are formatted with the SAR symbol appended before
        // they are put into the limit string resource.
        tvHint.setText(getUIView().getString(R.string.order_coupon_detail_limit, formatCoinStr2(couponItem.getWorth()),
            formatCoinStr2(couponItem.getLeastPrice())));
        // Shows the validity range as start and end dates joined by a dash.
        tvTime.setText(String.format("%s-%s", DateUtils.formatDate(couponItem.getStartTime()), DateUtils.formatDate(couponItem.getEndTime())));
        tvDescription.setText(couponItem.getCouponDescribe());
    }

    @Override
    public void setLayoutParams() {
        LinearLayout nsvCoupon = findView(R.id.ll_coupon_detail_content);
        // Posted so the check runs after layout; before that, getHeight is 0. The container is
        // made visible at the end in both branches, so the screen stays hidden until this runs.
        nsvCoupon.post(() -> {
            if (isShownInScreen(nsvCoupon)) {
                View vSpace = findView(R.id.v_coupon_detail_space);
                LinearLayout.LayoutParams spaceLayoutParams =
                    (LinearLayout.LayoutParams) vSpace.getLayoutParams();
                // Weight 1 lets the spacer take the leftover height inside the content, pushing
                // what follows it to the bottom.
                spaceLayoutParams.weight = 1;
                vSpace.setLayoutParams(spaceLayoutParams);

                RelativeLayout.LayoutParams couponLayoutParams =
                    (RelativeLayout.LayoutParams) nsvCoupon.getLayoutParams();
                // The fixed height equals the threshold in isShownInScreen. For example, a 2000 px
                // screen at density 3 loses 660 px for 220dp, so the content becomes 1340 px tall.
                couponLayoutParams.height = Utils.getScreenHeight(getUIView())
                    - Utils.dipToPx(getUIView(), 220f);
                nsvCoupon.setLayoutParams(couponLayoutParams);
            }
            setContainerVisible(View.VISIBLE);
        });
    }

    @Override
    public boolean isShownInScreen(LinearLayout nsvCoupon) {
        // True only for content that has been measured (height above 0) and is shorter than the
        // screen minus 220dp; content that fills or exceeds that keeps its own height.
        return nsvCoupon.getHeight() != 0
            && nsvCoupon.getHeight() < Utils.getScreenHeight(getUIView()) - Utils.dipToPx(getUIView(), 220f);
    }

    @Override
    public void handleNoStartView(CouponItem couponItem, CountdownView.OnCountdownEndListener countdownEndListener) {
        // A coupon that has not started is drawn as valid but with the first bottom bar. The
        // action button and progress tip are hidden.
        refreshCommonView(true, false);
        mFlAction.setVisibility(View.GONE);
        mTvProgressTip.setVisibility(View.GONE);
        // The device clock is shifted by the item's interval time. For example, with now at
        // 1,000,000, an interval of 5,000 and a start time of 1,065,000, the countdown starts at
        // 60,000 in the same units.
        Long serverTime = System.currentTimeMillis() + couponItem.getIntervalTime();
        long totalSecond = couponItem.getStartTime() - serverTime;
        if (totalSecond != 0) {
            mCvCountdown.start((totalSecond));
        } else {
            mCvCountdown.allShowZero();
        }
        // The end listener is attached after start, so the caller decides what happens when the
        // count reaches zero.
        mCvCountdown.setOnCountdownEndListener(countdownEndListener);
    }

    @Override
    public void handleUnclaimView(CouponItem couponItem) {
        // Stays 1 only when the amount is 0, because then the whole progress block is skipped.
        float progress = 1f;
        refreshCommonView(true, true);
        mFlAction.setVisibility(View.VISIBLE);
        mTvAction.setText(getUIView().getString(R.string.order_coupon_get_it_now));
        mTvAction.setBackgroundResource(R.color.transparent);
        mTvProgressTip.setVisibility(View.VISIBLE);
        if (couponItem.getAmount() != 0) {
            // This is the claimed share of the stock. For example, 37 claimed out of 40 gives
            // 92.5, which Math.round turns into 93.
            float percent = (float) couponItem.getGetsTotal() * 100 / couponItem.getAmount();
            float rounded;
            // an almost finished stock is shown as 99% instead of rounding up to 100%
            if (percent > 99 && percent < 100) {
                rounded = 99;
            } else {
                rounded = Math.round(percent);
            }
            // rounded already holds a whole number or 99, so for 93 the condition holds and
            // progress becomes 93.
            if (!(rounded > 0) || !(rounded < 1)) {
                progress = Math.round(rounded);
            }
            StringBuilder stringBuilder = new StringBuilder(getUIView().getString(R.string.order_coupon_send_out).replace("\n", " "));
            // The tip is the send-out text, with its line break replaced by a space, followed by
            // the whole percent, for example 93%.
            String progressTip = stringBuilder.append((int) progress).append("%").toString();
            mTvProgressTip.setText(progressTip);
            mPbLoading.setVisibility(View.VISIBLE);
            // At 0 percent claimed, the button gets the active selector and the bar is left
            // unchanged. Otherwise the bar shows the remaining share: 93 claimed gives 7.
            if (progress == 0) {
                mTvAction.setBackgroundResource(R.drawable.selector_button_upgrade);
            } else {
                mPbLoading.setProgress(100 - (int) progress);
            }
        }
    }

    @Override
    public void handleExpiredView() {
        // An expired coupon is greyed, and both the tip and the bar are set INVISIBLE so the
        // layout keeps its space.
        refreshCommonView(false, true);
        mFlAction.setVisibility(View.VISIBLE);
        mTvAction.setText(getUIView().getString(R.string.order_coupon_edxpired));
        mTvProgressTip.setVisibility(View.INVISIBLE);
        mPbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleGottedView(boolean isFromAlipayCoupon) {
        refreshCommonView(true, true);
        // A coupon reached from the Alipay flow hides the whole action area; any other claimed
        // coupon offers the use action.
        if (!isFromAlipayCoupon){
            mFlAction.setVisibility(View.VISIBLE);
            mTvAction.setText(getUIView().getString(R.string.order_coupon_detail_use));
        }else {
            mFlAction.setVisibility(View.GONE);
        }
        mTvProgressTip.setVisibility(View.INVISIBLE);
        mPbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleEmptyView() {
        // A fully claimed coupon is greyed; the collect-finished text has its line break replaced
        // with a space to fit the button.
        refreshCommonView(false, true);
        mFlAction.setVisibility(View.VISIBLE);
        mTvAction.setText(getUIView().getString(R.string.order_coupon_collect_finished).replace("\n", " "));
        mTvProgressTip.setVisibility(View.INVISIBLE);
        mPbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleUsedView() {
        // A used coupon is greyed, with the used label on the button.
        refreshCommonView(false, true);
        mFlAction.setVisibility(View.VISIBLE);
        mTvAction.setText(getUIView().getString(R.string.order_coupon_used));
        mTvProgressTip.setVisibility(View.INVISIBLE);
        mPbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public CountdownView getCountdownView() {
        return mCvCountdown;
    }

    @Override
    public void refreshCommonView(boolean isValid, boolean isShowedBottom) {
        // A coupon reached from an order with couponFromOrder equal to 2 is greyed even when the
        // caller passes isValid true.
        if (!isValid || isFromOrderInValid()) {
            mIvIconBg.setImageResource(R.mipmap.ic_coupon_detail_icon_grey);
            mIvColorBg.setBackgroundResource(R.mipmap.ic_coupon_detail_bg_grey);
            mTvAction.setBackgroundResource(R.drawable.shape_disable_bt);
            findView(R.id.sv_coupon_detail).setBackgroundResource(R.color.category_bg);
        } else {
            mIvIconBg.setImageResource(R.mipmap.ic_coupon_detail_icon);
            mIvColorBg.setBackgroundResource(R.mipmap.ic_coupon_detail_bg);
            mTvAction.setBackgroundResource(R.drawable.selector_button_upgrade);
            findView(R.id.sv_coupon_detail).setBackgroundResource(R.color.coupon_red_color);
        }
        // Exactly one of the two bottom bars is visible after every call.
        if (isShowedBottom) {
            mLlBottom1.setVisibility(View.GONE);
            mLlBottom2.setVisibility(View.VISIBLE);
        } else {
            mLlBottom1.setVisibility(View.VISIBLE);
            mLlBottom2.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the restriction line's space in the layout.
        boolean isSarLayout =
            TextUtils.equals(AppInfoUtils.getDefaultCoinSymbol(), DefaultCoin.SAR.getSymbol());
        findView(R.id.tv_coupon_detail_restriction).setVisibility(isSarLayout ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setContainerVisible(int visible) {
        findView(R.id.sv_coupon_detail).setVisibility(visible);
    }

    /**
     * Formats the price, then passes the text through AppInfoUtils.wrapWithCommonParams; the
     * restriction line uses this.
     */
    public String formatCoinStr(double coinStr) {
        return AppInfoUtils.wrapWithCommonParams(AppUtils.formatPrice(coinStr));
    }

    /**
     * Joins the formatted price and the SAR symbol with the %s%s pattern; the limit hint uses
     * this.
     */
    public String formatCoinStr2(double coinStr) {
        return AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(coinStr), DefaultCoin.SAR.getSymbol(), true);
    }

    @Override
    public boolean isFromOrderInValid() {
        // The cast assumes the activity's presenter is a CouponDetailPresenter; any other
        // presenter type throws ClassCastException.
        return ((CouponDetailPresenter) getUIView().getPresenter()).couponFromOrder == 2;
    }

    @Override
    public void setListener() {
        super.setListener();
        // The action button listener is registered only while a UI view is attached.
        if (getUIView() != null) {
            setOnClickListener(this, R.id.tv_coupon_detail_action);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_coupon_detail_action) {
            // An empty stored access token counts as logged out. Login opens with this activity's
            // simple name as page_from, and the click stops there.
            if (TextUtils.isEmpty(MVPApplication.getString("accessToken",""))) {
                Bundle bundle = new Bundle();
                bundle.putString("page_from", CouponDetailActivity.class.getSimpleName());
                ARouter.getInstance().build("/app/login").with(bundle).navigation();
                return;
            }
            CouponItem couponItem = getUIView().getCouponItem();
            // Status 3 hands the coupon to CouponRoute. Status 1 sends a claim request, action 2,
            // with the user and coupon ids. Other statuses do nothing.
            if (couponItem.getStatus() == 3) {
                CouponRoute.route(couponItem);
            } else if (couponItem.getStatus() == 1) {
                SimpleParams params2 = SimpleParams.create();
                params2.putP("userId",MVPApplication.getString("userId",""));
                params2.putP("couponId",couponItem.getCouponId());
                getUIView().getActionPresenter().request(2, params2);
                // The loading dialog is requested after the claim request is sent.
                getUIView().getLoadingDialog();
            }
        }
    }
}
