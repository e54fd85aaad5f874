/*
 * A bottom dialog for picking add-on goods across price ranges, compared against a balance passed
 * in the arguments. loadData requests the price ranges, sorts them and builds one AddOnFragment
 * page per range with a matching tab. It then selects the tab whose range holds the balance.
 * Selections arrive through updateSelection, which stores each page's sku list by position,
 * recomputes the total and the remaining gap, and enables the confirm button when any sku is
 * selected. Confirm sends every selected sku to the cart in one batch and dismisses on success,
 * and onDestroy nulls the views and the selection state.
 */
package hk.velvenia.appollo.ui.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.bean.CartSku;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.goods.model.GoodsModel;
import hk.velvenia.appollo.goods.presenter.ConfirmOrderPresenter;
import hk.velvenia.appollo.order.bean.PriceRangeAndProduct;
import hk.velvenia.appollo.order.bean.PriceRangeBean;
import hk.velvenia.appollo.order.bean.SkuDetail;
import hk.velvenia.appollo.order.model.OrderActionModel;
import hk.velvenia.appollo.ui.fragment.AddOnFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class AddOnDialog extends BaseDialogFragment {
    /**
     * These keys are read from the dialog arguments and copied into each page's bundle; the
     * "catetoryIds" spelling matches the request parameter sent in loadData.
     */
    public static String KEY_CATEGORY_IDS = "catetoryIds";
    public static String KEY_PRODUCT_IDS = "productIds";
    public static String KEY_BALANCE = "balance";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView amountText;
    private TextView hintText;
    private TextView confirmButton;

    private View loadingView;

    /**
     * Balance from the arguments; the hint shows this minus the selected total.
     */
    private double balance;

    /**
     * Keyed by page position. Each value is that page's whole sku list, not only the selected
     * ones, so every reader filters by isSelect.
     */
    private SparseArray<List<SkuDetail>> selectedSkus;
    /**
     * Details sent to the cart by the latest confirm; cleared at the start of each confirm.
     */
    private List<SkuDetail> selectedDetails;

    private String amountFormat;
    private String itemFormat;

    private String coinLayout;
    private String coinSymbol;

    public static AddOnDialog newInstance(Bundle bundle) {
        AddOnDialog fragment = new AddOnDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Animation and cancel-on-touch-outside are configured in the constructor, before the dialog
     * window exists.
     */
    public AddOnDialog() {
        setWindowAnimationsStyle(R.style.AnimBottom);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge.
        setDialogWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        selectedSkus = new SparseArray<>();
        selectedDetails = new ArrayList<>();

        amountFormat = getString(R.string.order_add_on_goods_amount);
        itemFormat = getString(R.string.order_add_on_item);

        coinLayout = AppInfoUtils.getDefaultCoinLayout();
        coinSymbol = AppInfoUtils.getDefaultCoinSymbol();

        loadingView = view.findViewById(R.id.layout_loading);

        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> {
            // Counts pages that have reported, not selected skus; a reported page may have nothing
            // selected, so the loop below still checks isSelect.
            int size = selectedSkus.size();
            if (size == 0) {
                return;
            }

            // 确定后关闭弹窗
            selectedDetails.clear();

            loadingView.setVisibility(View.VISIBLE);

            List<CartSku> cartSkus = new ArrayList<>();
            CartSku cartSku;
            for (int i = 0; i < size; i++) {
                for (SkuDetail detail : selectedSkus.valueAt(i)) {
                    if (detail.isSelect()) {
                        cartSku = new CartSku();
                        cartSku.setQuantity(detail.getPurchaseQuantity());
                        cartSku.setSku(detail.getSku());
                        cartSkus.add(cartSku);

                        selectedDetails.add(detail);
                    }
                }
            }

            // One request carries all selected skus. Only onSuccess is overridden here, and it
            // dismisses the dialog.
            GoodsModel.addBatchToCart(cartSkus)
                    .subscribe(new JObserver<Object>() {
                        @Override
                        public void onSuccess(Object body) {
                            dismiss();
                        }
                    });
        });
    }

    @Override
    protected void loadData(Bundle bundle) {
        super.loadData(bundle);

        // Without arguments there is no balance or ids to query, so the dialog closes at once.
        if (bundle == null) {
            dismiss();
            return;
        }

        balance = bundle.getDouble(KEY_BALANCE);
        // Nothing is selected yet, so the amount is 0 and the gap equals the whole balance.
        updateAmountText(0, balance);

        ArrayList<Integer> categoryIds = bundle.getIntegerArrayList(KEY_CATEGORY_IDS);
        ArrayList<Integer> productIds = bundle.getIntegerArrayList(KEY_PRODUCT_IDS);

        loadingView.setVisibility(View.VISIBLE);
        new OrderActionModel(new ConfirmOrderPresenter())
                .getPriceRange(JParams.create()
                        .putP("balance", balance)
                        .putP("catetoryIds", categoryIds)
                        .putP("productIds", productIds))
                .subscribe(new JObserver<PriceRangeAndProduct>() {
                    @Override
                    public void onNext(PriceRangeAndProduct body) {
                        super.onNext(body);
                        // loadingView is nulled in onDestroy, so a response that arrives after
                        // destruction stops here.
                        if (loadingView == null) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);

                        List<PriceRangeBean> ranges = body.component1();
                        // Uses PriceRangeBean's natural ordering, so tabs and pages follow that
                        // order.
                        Collections.sort(ranges);

                        int size = ranges.size();
                        AddOnPagerAdapter pagerAdapter = new AddOnPagerAdapter(getChildFragmentManager(), AddOnDialog.this, ranges);
                        viewPager.setAdapter(pagerAdapter);
                        // Keeps every page alive so switching tabs does not recreate them.
                        viewPager.setOffscreenPageLimit(size - 1);

                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                        // Bounds are inclusive and the loop does not break, so the last matching
                        // range wins. For example, with ranges [0,50] and [50,100] and a balance
                        // of 50, position becomes 1. If no range matches, the first tab stays
                        // selected.
                        int position = 0;
                        for (int i = 0; i < size; i++) {
                            PriceRangeBean range = ranges.get(i);
                            double min = range.getMinPrice();
                            double max = range.getMaxPrice();
                            if (balance >= min && balance <= max) {
                                position = i;
                            }
                        }

                        TabLayout.Tab tab = tabLayout.getTabAt(position);
                        if (tab != null) {
                            viewPager.setCurrentItem(position);
                            tab.select();
                        }

                        // Runs after setupWithViewPager has built the tabs from the adapter, so
                        // the custom views go onto those tabs.
                        setupTabBadges(ranges);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the views and maps lets late callbacks detect destruction through the null check
        // in onNext.
        tabLayout = null;
        viewPager = null;

        amountText = null;
        hintText = null;
        confirmButton = null;

        loadingView = null;

        selectedSkus = null;
        selectedDetails = null;
    }

    /**
     * Replaces the stored list for this page position. If the changed detail is selected, the
     * button is enabled directly. Otherwise every page's list is scanned and the scan stops at the
     * first list holding a selected sku. The button is disabled only when no page has any selected
     * sku.
     */
    public void updateSelection(List<SkuDetail> skus, SkuDetail detail, int position) {
        selectedSkus.put(position, skus);

        boolean isSelect = detail.isSelect();
        if (!isSelect) {
            int size = selectedSkus.size();
            for (int i = 0; i < size; i++) {
                for (SkuDetail detail1 : selectedSkus.valueAt(i)) {
                    isSelect |= detail1.isSelect();
                }

                if (isSelect) {
                    break;
                }
            }
        }

        updateTotal();

        confirmButton.setEnabled(isSelect);
    }

    /**
     * Each selected sku adds price × purchase quantity. It uses the active price unless the
     * activity status is ORIGIN, PAUSE or STOP, in which case it uses the origin price. Example:
     * an active price of 12.5 × 2 gives 25, and with a balance of 100 the gap passed on is 75.
     */
    public void updateTotal() {
        double totalPrice = 0;
        int size = selectedSkus.size();
        Integer activityStatus;
        for (int i = 0; i < size; i++) {
            for (SkuDetail detail : selectedSkus.valueAt(i)) {
                if (detail.isSelect()) {
                    activityStatus = detail.getActivityStatus();
                    if (activityStatus != GoodsStatus.ORIGIN.getStatusCode() &&
                            activityStatus != GoodsStatus.PAUSE.getStatusCode() &&
                            activityStatus != GoodsStatus.STOP.getStatusCode()) {
                        totalPrice += detail.getActivePrice().doubleValue() * detail.getPurchaseQuantity();
                    } else {
                        totalPrice += detail.getOriginPrice().doubleValue() * detail.getPurchaseQuantity();
                    }
                }
            }
        }

        // The second argument is the remaining gap and turns negative once the total exceeds the
        // balance.
        updateAmountText(totalPrice, balance - totalPrice);
    }

    private void updateAmountText(double amount, double overflow) {
        String amountString = AppUtils.formatPrice(amount);
        String overflowString = AppUtils.formatPrice(overflow);

        amountString = AppInfoUtils.formatWithCoin("%s%s", amountString);
        overflowString = AppInfoUtils.formatWithCoin("%s%s", overflowString);

        amountText.setText(String.format(amountFormat, amountString));
        // A positive gap is shown colored through an HTML font tag inside the item format. A zero
        // or negative gap shows the "enough" message instead.
        if (overflow > 0) {
            hintText.setText(Html.fromHtml(String.format(itemFormat, "<font color='#e93140'>" + overflowString + "</font>")));
        } else {
            hintText.setText(R.string.order_add_on_item_enough);
        }
    }

    private void setupTabBadges(List<PriceRangeBean> ranges) {
        int size = ranges.size();
        TabLayout.Tab tab;
        for (int i = 0; i < size; i++) {
            tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Inflated with no parent because setCustomView attaches it to the tab.
                View view = LayoutInflater.from(mAppContext).inflate(R.layout.layout_tab_badge, null);
                TextView tvTitle = view.findViewById(R.id.tv_tab_title);
                tvTitle.setText(ranges.get(i).getPriceRange());

                tab.setCustomView(view);
            }
        }
    }

    private static class AddOnPagerAdapter extends FragmentPagerAdapter {
        /**
         * The weak reference keeps the adapter from holding the dialog. Once the reference is
         * cleared, getCount returns 0 and titles are empty.
         */
        private WeakReference<AddOnDialog> dialogRef;
        private List<PriceRangeBean> ranges;

        /**
         * Only reached through the three-argument constructor below.
         */
        private AddOnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private AddOnPagerAdapter(FragmentManager fm, AddOnDialog dialog, List<PriceRangeBean> ranges) {
            this(fm);
            this.ranges = ranges;
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public int getCount() {
            return dialogRef.get() == null ? 0 : ranges.size();
        }

        @Override
        public Fragment getItem(int position) {
            AddOnDialog dialog = dialogRef.get();
            if (dialog == null) {
                return null;
            }

            Bundle args = dialog.getArguments();
            if (args == null) {
                return null;
            }

            Bundle bundle = new Bundle();
            bundle.putDouble(KEY_BALANCE, args.getDouble(KEY_BALANCE));
            bundle.putIntegerArrayList(KEY_CATEGORY_IDS, args.getIntegerArrayList(KEY_CATEGORY_IDS));
            bundle.putIntegerArrayList(KEY_PRODUCT_IDS, args.getIntegerArrayList(KEY_PRODUCT_IDS));

            PriceRangeBean range = ranges.get(position);
            bundle.putDouble("minPrice", range.getMinPrice());
            bundle.putDouble("maxPrice", range.getMaxPrice());

            bundle.putInt("position", position);
            return AddOnFragment.newInstance(bundle);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return dialogRef.get() == null ? "" : ranges.get(position).getPriceRange();
        }
    }
}
