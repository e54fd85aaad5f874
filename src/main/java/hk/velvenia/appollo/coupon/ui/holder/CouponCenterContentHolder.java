/*
 * Binds one coupon center row: the coupon name, the minimum-spend text, the worth text with its
 * base-currency amount enlarged, and the image. It then works out a status from overdue, received,
 * useFlag, amount and getsTotal. That status chooses which of two scene layouts shows, the hint
 * and button texts and colours, and the claimed-percentage arc. The status is written back into
 * the CouponItem, where CouponCenterFragment's click handler reads it. Scene 1 shows a countdown.
 * When the countdown ends, the row switches in place to the claimable status 1 at 0%. The
 * per-holder fields let a recycled holder drop its previous countdown listener and limit the
 * progress animation to once.
 */
package hk.velvenia.appollo.coupon.ui.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.DefaultCoin;
import com.baozi.enums.Language;
import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.widget.ArcProgressBar;
import com.aldevo.imageloder.ImageLoaderUtil;

import hk.velvenia.appollo.common.mvp.base.BaseMvpHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;
import hk.velvenia.appollo.coupon.bean.CouponItem;
import hk.velvenia.appollo.order.R;

public class CouponCenterContentHolder extends BaseMvpHolder<CouponItem> {
    /**
     * Created by setProgressAnimated only on the animated path.
     */
    private ValueAnimator animator;
    /**
     * Set to true after the first animation and never cleared here, so each holder animates at
     * most once.
     */
    private boolean animationStarted;
    /**
     * Kept so that the next bind can remove it before adding a new one to the same countdown view.
     */
    private View.OnAttachStateChangeListener countdownAttachListener;
    /**
     * Scaled density, so 15 * density in buildWorthText is 15sp in pixels. At a density of 2.0
     * that is 30 px.
     */
    private final float density;

    public CouponCenterContentHolder(Context mContext, View itemView, OnItemClickListener<CouponItem> itemClickListener) {
        super(mContext, itemView, itemClickListener);
        density = mContext.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void bindData(int position, CouponItem data) {
        // The helpers below read the holder's data field, not the parameter.
        super.bindData(position, data);
        setTextValue(R.id.tv_coupon_center_discription, data.getCouponName());
        setSpannableText(R.id.tv_coupon_center_restriction, buildRestrictionText());
        setSpannableText(R.id.tv_coupon_center_restriction_dollar, buildWorthText());
        ImageLoaderUtil.getInstance().loadImage(data.getPicUrl(), getImageView(R.id.iv_coupon_center_image));
        // Runs after the texts are set, because updateButtonState recolours the two restriction
        // views.
        updateStatusView();
    }

    private void updateStatusView() {
        // Hides both scenes first so a recycled row does not keep the previous item's scene.
        hideScenes();
        // Overdue 0 gives the countdown scene and status 0. Overdue 1 gives scene 2 with status 3,
        // 5, 4 or 1. Overdue 2 sets status 2 and leaves both scenes hidden. Any other value leaves
        // the status as it was.
        switch (data.getOverdue()) {
            case 0:
                data.setStatus(0);
                findChildView(R.id.ll_coupon_center_scene1).setVisibility(View.VISIBLE);
                bindCountdown();
                updateButtonState();
                break;
            case 1:
                if (data.getReceived()) {
                    // A received coupon becomes status 3 when useFlag is 0 and status 5 otherwise.
                    // Both pass -1, which goes straight to setProgress with no animation.
                    if (data.getUseFlag() == 0) {
                        data.setStatus(3);
                        findChildView(R.id.ll_coupon_center_scene2).setVisibility(View.VISIBLE);
                        updateButtonState();
                        showProgress(-1);
                    } else {
                        data.setStatus(5);
                        findChildView(R.id.ll_coupon_center_scene2).setVisibility(View.VISIBLE);
                        updateButtonState();
                        showProgress(-1);
                    }
                } else {
                    // When getsTotal has reached amount the coupon is status 4, which has no
                    // action button.
                    if(data.getAmount() == data.getGetsTotal()) {
                        data.setStatus(4);
                        findChildView(R.id.ll_coupon_center_scene2).setVisibility(View.VISIBLE);
                        updateButtonState();
                        showProgress(-1);
                    } else {
                        data.setStatus(1);
                        findChildView(R.id.ll_coupon_center_scene2).setVisibility(View.VISIBLE);
                        updateButtonState();
                        // An amount of 0 would divide by zero, so the progress bar is not touched
                        // in that case.
                        if (data.getAmount() != 0) {
                            float percent = data.getGetsTotal() * 100f / data.getAmount();
                            // A value strictly between 99 and 100 is held at 99 so the bar never
                            // shows 100% early: 999 of 1000 gives 99.9, which becomes 99. Values
                            // outside that range are rounded, so 500 of 1000 gives 50.
                            float progress = percent > 99f && percent < 100f ? 99f : Math.round(percent);
                            // 已领取不足 1% 时显示 1%
                            progress = percent > 0 && percent < 1 ? 1 : Math.round(progress);
                            // For example, 3 of 1000 gives 0.3, which is raised to 1, and 1 of 3
                            // gives 33.33, which rounds to 33.
                            showProgress((int) progress);
                        }
                    }
                }
                break;
            case 2:
                data.setStatus(2);
                break;
        }
    }

    private void bindCountdown() {
        final CountdownView mCvCountdownView = (CountdownView) findChildView(R.id.cv_coupon_center);
        // Removes the listener from an earlier bind so a recycled view does not pile up listeners.
        if (countdownAttachListener != null) {
            mCvCountdownView.removeOnAttachStateChangeListener(countdownAttachListener);
        }
        countdownAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                Long systemTime = data.getIntervalTime() + currentTimeMillis;
                // The remaining time is startTime minus (device time + intervalTime). If startTime
                // lies 10000 ms past that adjusted time, the countdown starts at 10000.
                long remainTime = data.getStartTime() - systemTime;
                // Only an exact zero takes the all-zero branch. Any other value is passed to
                // start.
                if (remainTime != 0) {
                    ((CountdownView) view).start(remainTime);
                } else {
                    ((CountdownView) view).allShowZero();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                ((CountdownView) view).stop();
            }
        };
        mCvCountdownView.addOnAttachStateChangeListener(countdownAttachListener);
        // On reaching zero the row turns into claimable status 1 at 0% without being rebound.
        mCvCountdownView.setOnCountdownEndListener(cv -> {
            hideScenes();
            data.setStatus(1);
            findChildView(R.id.ll_coupon_center_scene2).setVisibility(View.VISIBLE);
            showProgress(0);
            updateButtonState();
        });
    }

    private void showProgress(int progress) {
        // The listener is set before the progress value, so the hint follows each change. At 42 it
        // reads the send-out label followed by "42%".
        getProgressBar().setProgressListener(progressValue -> {
            setTextValue(R.id.tv_coupon_center_progress_hint, String.format("%s%s", context.getString(R.string.order_coupon_send_out), (progressValue + "%")));
        });
        // shouldAnimate returns false, so this call always takes the direct setProgress branch.
        setProgressAnimated(progress, shouldAnimate());
    }

    private void setProgressAnimated(int progress, boolean startAnimation) {
        // Animates only a non-negative value, only when animation is enabled, and only if this
        // holder has not animated before.
        if (progress >= 0 && startAnimation && !animationStarted) {
            animator = ValueAnimator.ofInt(0, progress);
            animator.addUpdateListener(animation -> {
                // Updates stop landing once the bound item's status is no longer 1.
                if (getProgressBar() != null && data.getStatus() == 1) {
                    getProgressBar().setProgress((int) animator.getAnimatedValue());
                }
            });
            animator.start();
            animationStarted = true;
        } else {
            getProgressBar().setProgress(progress);
        }
    }

    private boolean shouldAnimate() {
        // 进度动画暂不启用
        return false;
    }

    private ArcProgressBar getProgressBar() {
        return (ArcProgressBar) findChildView(R.id.pb_coupon_center);
    }

    private void updateButtonState() {
        switch (data.getStatus()) {
            case 0:
                setTextColor(R.id.tv_coupon_center_restriction, context.getResources().getColor(R.color.coupon_red_color));
                setTextColor(R.id.tv_coupon_center_restriction_dollar, context.getResources().getColor(R.color.coupon_red_color));
                break;
            case 1:
                // "%s0%%" formats to the send-out label followed by "0%".
                setTextValue(R.id.tv_coupon_center_progress_hint, String.format("%s0%%", context.getString(R.string.order_coupon_send_out)));
                setTextColor(R.id.tv_coupon_center_progress_hint, context.getResources().getColor(R.color.coupon_red_color));
                setTextColor(R.id.tv_coupon_center_restriction, context.getResources().getColor(R.color.coupon_red_color));
                setTextColor(R.id.tv_coupon_center_restriction_dollar, context.getResources().getColor(R.color.coupon_red_color));
                // The action button shows for statuses 1 and 3 and is gone for 4 and 5. Status 0
                // leaves its visibility untouched.
                findChildView(R.id.tv_coupon_center_action).setVisibility(View.VISIBLE);
                setTextValue(R.id.tv_coupon_center_action, context.getString(R.string.order_coupon_get_it_now));
                break;
            case 3:
                setTextValue(R.id.tv_coupon_center_progress_hint, context.getString(R.string.order_coupon_got_it));
                setTextColor(R.id.tv_coupon_center_progress_hint, context.getResources().getColor(R.color.gray_time_invalid));
                setTextColor(R.id.tv_coupon_center_restriction, context.getResources().getColor(R.color.gray_body_title));
                setTextColor(R.id.tv_coupon_center_restriction_dollar, context.getResources().getColor(R.color.gray_body_title));
                findChildView(R.id.tv_coupon_center_action).setVisibility(View.VISIBLE);
                setTextValue(R.id.tv_coupon_center_action, context.getString(R.string.order_coupon_use_it));
                break;
            case 4:
                setTextValue(R.id.tv_coupon_center_progress_hint, context.getString(R.string.order_coupon_collect_finished));
                setTextColor(R.id.tv_coupon_center_progress_hint, context.getResources().getColor(R.color.gray_time_invalid));
                setTextColor(R.id.tv_coupon_center_restriction, context.getResources().getColor(R.color.gray_time_invalid));
                setTextColor(R.id.tv_coupon_center_restriction_dollar, context.getResources().getColor(R.color.gray_time_invalid));
                findChildView(R.id.tv_coupon_center_action).setVisibility(View.GONE);
                break;
            case 5:
                setTextValue(R.id.tv_coupon_center_progress_hint, context.getString(R.string.order_coupon_detail_used));
                setTextColor(R.id.tv_coupon_center_progress_hint, context.getResources().getColor(R.color.gray_time_invalid));
                setTextColor(R.id.tv_coupon_center_restriction, context.getResources().getColor(R.color.gray_time_invalid));
                setTextColor(R.id.tv_coupon_center_restriction_dollar, context.getResources().getColor(R.color.gray_time_invalid));
                findChildView(R.id.tv_coupon_center_action).setVisibility(View.GONE);
                break;
        }
    }

    private void hideScenes() {
        findChildView(R.id.ll_coupon_center_scene1).setVisibility(View.GONE);
        findChildView(R.id.ll_coupon_center_scene2).setVisibility(View.GONE);
        // Runs on every bind through hideScenes. It rotates the edge image 180 degrees for any
        // language other than EN.
        getImageView(R.id.iv_coupon_center_edge).setRotation(AppInfoUtils.getDefaultLanguageId() == Language.EN.getLanguageId() ? 0 : 180);
    }

    private Spannable buildRestrictionText() {
        // When the local currency is SAR only the SAR minimum is shown. Otherwise the local
        // minimum follows it in parentheses.
        boolean isLocalCoinSar = TextUtils.equals(AppInfoUtils.getDefaultCoinSymbol(), DefaultCoin.SAR.getSymbol());
        StringBuilder restriction = new StringBuilder();
        restriction.append(AppInfoUtils.formatWithFlags("%s%s", "" + data.getLeastPrice(), DefaultCoin.SAR.getSymbol(), true));
        if (!isLocalCoinSar) {
            restriction.append(String.format("(%s)", AppInfoUtils.wrapWithCommonParams("" + data.getLocalLeastPrice())));
        }
        // The result carries no spans; it is only the restriction string with the amount filled
        // in.
        return new SpannableString(context.getString(R.string.order_coupon_center_restriction, restriction.toString()));
    }

    private Spannable buildWorthText() {
        StringBuilder worthBuilder = new StringBuilder();
        String amount = AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(data.getWorth()), DefaultCoin.SAR.getSymbol(), true);
        // The local worth in parentheses is always appended here, even when the local currency is
        // SAR.
        worthBuilder.append(amount).append(String.format("(%s)", formatPrice(data.getLocalWorth())));
        Spannable spanWorth = new SpannableString(worthBuilder);
        // The size span covers only the SAR amount at the start, so the local part keeps the
        // view's own text size.
        spanWorth.setSpan(new AbsoluteSizeSpan((int) (15 * density)), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanWorth;
    }

    @Override
    public void init() {
        // Only the container and scene 2 are clickable, and these are the two ids
        // CouponCenterFragment handles.
        setClickListeners(this, R.id.cv_coupon_center_container, R.id.ll_coupon_center_scene2);
    }
}
