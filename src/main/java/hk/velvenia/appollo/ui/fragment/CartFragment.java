/*
 * Drives the shopping cart screen. The presenter loads the cart on resume when an access token
 * exists, and its results come back through onDataLoaded, onCartDataReady, showCartEmpty and
 * showCartError. One click listener given to CartAdapter handles every item action by view id:
 * opening details, favorites, selection, quantity changes and spec editing. The running subtotal
 * is the presenter's discount value. Selection and quantity handlers add or subtract prices from
 * it, and updateSubTotal redraws the subtotal and the free-shipping hint. The editMode flag swaps
 * the bottom bar between select-all and delete.
 */
package hk.velvenia.appollo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.application.MVPApplication;
import com.baozi.bean.GoodsCategoryBean;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.baozi.mvp.StartFactory;
import com.baozi.mvp.presenter.BasePresenter;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.CartAdapter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.contract.CartContract;
import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.goods.model.GoodsFavoritesModel;
import hk.velvenia.appollo.goods.ui.fragment.MainDealsFragment;
import hk.velvenia.appollo.listener.FragmentListener;
import hk.velvenia.appollo.presenter.CartPresenter;
import hk.velvenia.appollo.ui.activity.register.LoginActivity;
import hk.velvenia.appollo.ui.delegate.ViewDelegateFragmentCart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names ViewDelegateFragmentCart, and getViewDelegate casts the base delegate to
 * that type, so the two must stay in step.
 */
@DelegateClass(value = ViewDelegateFragmentCart.class)
public class CartFragment extends BaseMvpFragment<CartPresenter, HybridAdapter, GoodsCategoryBean> implements CartContract.Scope<GoodsCategoryBean> {

    /**
     * Only stored and handed back through the listener setter and getter.
     */
    private FragmentListener fragmentListener;
    /**
     * Starts false and is flipped only by toggleEditMode, which toggles the adapter's edit mode at
     * the same moment.
     */
    private boolean editMode;


    /**
     * Returns the same object as getViewDelegate, typed as the recycler-view delegate the base
     * class expects.
     */
    @Override
    public ViewDelegateRecyclerView getDelegate() {
        return getViewDelegate();
    }

    @Override
    public HybridAdapter createAdapter() {
        return createCartAdapter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return newPresenter();
    }

    /**
     * The bundle is attached as arguments before the fragment is returned.
     */
    public static CartFragment newInstance(Bundle bundle) {
        CartFragment fragment = new CartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Load-more results are appended after the footer is hidden. Any other load replaces the list
     * with the presenter-filtered categories. Null or empty lists leave the adapter untouched.
     */
    @Override
    public void onDataLoaded(List list, int type) {
        if (list != null && !list.isEmpty()) {
            if (type == BaseMvpPresenter.MODE_LOAD_MORE) {
                ((CartAdapter) getAdapter()).hideFooter();
                ((CartAdapter) getAdapter()).addData(list);
            } else {
                // The list is not scrolling
                if (getViewDelegate().getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list is idle it scrolls to the top first, and the replacement
                    // happens in the callback once the scroll ends.
                    getViewDelegate().smoothScrollToTop(() -> {
                        // The callback can fire after the view is gone, so it checks the view and
                        // adapter first.
                        if (!isViewDestroyed() && getAdapter() != null) {
                            ((CartAdapter) getAdapter()).clear();
                            ((CartAdapter) getAdapter()).addData(getTypedPresenter().filterCategories(list));
                        }
                    });

                } else {
                    ((CartAdapter) getAdapter()).clear();
                    ((CartAdapter) getAdapter()).addData(getTypedPresenter().filterCategories(list));
                }
            }
        }
        // Runs even for null or empty lists. For example, 7 items passes true, an empty list
        // passes true, and null passes false.
        getTypedPresenter().onVisibilityChanged(list != null && list.size() < 10);
    }

    @Override
    public void onCartDataReady(boolean refreshing) {
        // Select-all is ticked and the subtotal redrawn before the cart bar is shown.
        getViewDelegate().setCheckboxSelected(true);
        updateSubTotal();
        getViewDelegate().setCartItemVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the reload; onHiddenChanged refreshes them when they are shown
        // again.
        if (!isHidden()) {
            setRefreshing(true);
            // A logged-in user gets a fresh cart from the presenter, while a user without a token
            // only has the selection cleared.
            if (!TextUtils.isEmpty(AppInfoUtils.getAccessToken())) {
                getTypedPresenter().loadCart();
            } else {
                getTypedPresenter().clearSelection();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Data is refreshed each time the fragment becomes visible again.
        if (!hidden) {
            refreshData();
        }
    }

    public CartAdapter createCartAdapter() {
        return new CartAdapter(context, getTypedPresenter(), (view, item, args) -> {
            // Both price and quantity stay 0 when an action arrives without the expected args.
            double price = 0;
            int quantity = 0;
            switch (view.getId()) {
                // A recommended product opens the detail route with its sku and product id.
                case R.id.tv_order_success_item:
                    Bundle bundle = new Bundle();
                    bundle.putString("sku", ((GoodsCategoryBean) item).getSku());
                    bundle.putInt("product_id", ((GoodsCategoryBean) item).getProductId());
                    bundle.putString("goods_from", "cart_recommend");
                    bundle.putString("page_from_log", "cart_list");
                    ARouter.getInstance().build("/goods/detail").with(bundle).navigation();
                    break;
                case R.id.spark_view_collect:
                    if (args != null && args.length > 0) {
                        // args[0] is an action code. Code 1 logs a click and needs a String in
                        // args[1] and a double in args[2]; code 2 updates the favorite and needs a
                        // boolean in args[1].
                        switch ((int) args[0]) {
                            case 1:
                                if (args.length > 2) {
                                    GoodsFavoritesModel.logClick(((GoodsCategoryBean) item).getProductId(), (String) args[1], ((GoodsCategoryBean) item).getSkuId(), (double) args[2]);
                                }
                                break;
                            case 2:
                                if (args.length > 1) {
                                    GoodsFavoritesModel.updateFavorites((boolean) args[1], ((GoodsCategoryBean) item).getProductId());
                                }
                                break;
                        }
                    }
                    break;
                case R.id.tv_empty_invalid:
                    // A tag of 5 opens dialog type 4 with the invalid item ids. Any other tag
                    // opens dialog type 1 with the selected ids.
                    if ((int) view.getTag() == 5) {
                        getViewDelegate().showDialog(4, ((CartAdapter) getAdapter()).getInvalidIds());
                    } else {
                        getViewDelegate().showDialog(1, ((CartAdapter) getAdapter()).getSelectedIds());
                    }
                    break;
                //选中
                case R.id.ll_cart_item_checkBox:
                    boolean isCancel = false;
                    // args[0] is the item price and args[1] says whether the tick was removed.
                    if (args != null && args.length > 1) {
                        price = (double) args[0];
                        isCancel = (boolean) args[1];
                    }
                    if (!isCancel) {
                        // all available, in-stock items selected -> check "select all"
                        boolean allSelected = true;
                        for (CartDetail cartItem : ((CartAdapter) getAdapter()).getCartDetails()) {
                            // Items that are unavailable or short in stock are skipped, so they
                            // never block select-all.
                            if (cartItem.isAvailable() && !cartItem.getInShort() && !cartItem.isSelect()) {
                                allSelected = false;
                                break;
                            }
                        }
                        getViewDelegate().setCheckboxSelected(allSelected);
                    } else {
                        // Unticking subtracts the price. With a discount of 30 and a price of 12,
                        // unticking gives 18 and ticking gives 42.
                        price = -1 * price;
                        getViewDelegate().setCheckboxSelected(false);
                    }
                    getTypedPresenter().setDiscount(price + getTypedPresenter().getDiscount());
                    updateSubTotal();
                    break;
                //加减
                case R.id.item_count_alter_sub:
                case R.id.item_count_alter_add:
                    getLoadingDialog();
                    CartDetail countItem = (CartDetail) item;
                    String sku = countItem.getSku();
                    boolean isChecked = countItem.isSelect();
                    // args[0] is the price change and args[1] is the new quantity.
                    if (args != null && args.length > 1) {
                        price = (double) args[0];
                        quantity = (int) args[1];
                    }
                    // The unit price is handed to the presenter before the quantity update.
                    getTypedPresenter().setUnitPrice(price);
                    // Without a token the quantity is saved locally and the item marked selected,
                    // and the loading dialog is dismissed right away. With a token the sku update
                    // goes to the presenter.
                    if (TextUtils.isEmpty(AppInfoUtils.getAccessToken())) {
                        DaoManager.getInstance().setCartQuantity(sku, quantity);
                        getTypedPresenter().setItemSelected(true, sku, quantity);
                        dismissLoadingDialog();
                    } else
                        getTypedPresenter().updateSku(sku, quantity);
                    // Only ticked items move the subtotal. The price is added as given for both
                    // buttons, so a decrease must arrive as a negative value.
                    if (isChecked) {
                        getTypedPresenter().setDiscount(getTypedPresenter().getDiscount() + price);
                        updateSubTotal();
                    }
                    break;
                case R.id.rl_cart_item:
                case R.id.rl_cart_out_stock:
                case R.id.rl_invalid_item:
                    CartDetail cart = (CartDetail) item;
                    // The sku comes from the view's position tag, not from the item.
                    String sku1 = (String) view.getTag(R.id.position_tag);
                    ARouter.getInstance().build("/goods/detail")
                            .withInt("product_id", cart.getDetail().getProductId())
                            .withString("sku", sku1)
                            .withString("goods_from","cart_list")
                            .withString("page_from_log", "cart_list")
                            .navigation();
                    break;
                //编辑规格
                case R.id.tv_property_edit:
                    // The loading dialog stays up until the presenter answers openAttributeDialog.
                    getLoadingDialog();
                    CartDetail cartDetail = (CartDetail) item;
                    Detail detail = cartDetail.getDetail();
                    // The dialog is put in non-updating mode and preset to the current sku and
                    // quantity before the presenter asks for the product.
                    getViewDelegate().getAttributeDialog().setCartUpdating(false);
                    getViewDelegate().getAttributeDialog().setSelection(detail.getSkuId(), detail.getSku(), cartDetail.getQuantity());
                    getTypedPresenter().openAttributeDialog(detail.getProductId());
                    break;
            }
        });

    }

    public void updateSubTotal() {
        // The presenter's discount value is formatted with the currency, and the shipping hint is
        // updated right after.
        String subTotal = AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(getTypedPresenter().getDiscount()));
        ((TextView) findView(R.id.tv_sub_total)).setText(subTotal);
        updateShippingHint();
    }

    private void updateShippingHint() {
        TextView hint = (TextView) findView(R.id.tv_ship_hint);
        ImageView heartIcon = (ImageView) findView(R.id.iv_free_end);
        View freeShipLayout = findView(R.id.ll_free_ship);
        // The click listener and heart icon are reset first, so a previous "not yet free" state
        // does not linger.
        freeShipLayout.setOnClickListener(null);
        heartIcon.setVisibility(View.GONE);

        BigDecimal freeBase = getTypedPresenter().getPayAmount();
        // A null threshold is treated as 0.
        if (freeBase == null) freeBase = new BigDecimal(0);
        // Logged-out users only see the threshold amount, in gray.
        if (!AppInfoUtils.isLoggedIn()) {
            String shipMsg = AppInfoUtils.formatWithCoin(getString(R.string.full_for_free), AppUtils.formatPrice(freeBase));
            hint.setTextColor(MVPApplication.getResourceColor(R.color.gray_body_title));
            hint.setText(shipMsg);
        } else {
            double cartamount = getTypedPresenter().getDiscount();
            // The hint shows the amount still missing. With a threshold of 200 and a subtotal of
            // 150, it shows 50, shows the heart, and links to deals; with a threshold of 120 and a
            // subtotal of 130 the result is -10, so the free-shipping text appears.
            double amount = freeBase.doubleValue() - cartamount;
            String text;
            int color;
            if (amount <= 0) {
                text = getString(R.string.cart_free_shipping_ok);
                color = MVPApplication.getResourceColor(R.color.shop_now_default);
            } else {
                heartIcon.setVisibility(View.VISIBLE);
                freeShipLayout.setOnClickListener(view -> StartFactory.start(getHostFragment(), MainDealsFragment.newInstance(true)));
                text = AppInfoUtils.formatWithCoin(getString(R.string.cart_free_shipping_no_ok), AppUtils.formatPrice(amount));
                color = MVPApplication.getResourceColor(R.color.price_color);
            }
            hint.setTextColor(color);
            hint.setText(text);
        }
    }

    private void deleteSelected(List<String> list) {
        // A null or empty selection shows a toast instead of the delete dialog (type 2).
        if (list != null && !list.isEmpty()) {
            getViewDelegate().showDialog(2, list);
        } else {
            ToastUtils.show(MVPApplication.getResourceString(R.string.txt_select_empty));
        }
    }

    @Override
    public void bindView(View v) {
        switch (v.getId()) {
            // The select-all row and its label share one handler.
            case R.id.ll_all:
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.ll_cart_end:
                toggleEditMode();
                break;
            case R.id.tv_cart_check_out:
                checkout();
                break;
            case R.id.tv_cart_delete_all:
                deleteSelected(((CartAdapter) getAdapter()).getSkuIds());
                break;
        }
    }

    private void toggleSelectAll() {
        // The current checkbox state decides the direction. If it was ticked, the subtotal drops
        // to 0; otherwise it becomes the presenter's total price.
        boolean isSelectAll = getViewDelegate().isSelected();
        if (isSelectAll) {
            getTypedPresenter().setDiscount(0);
        } else {
            getTypedPresenter().setDiscount(getTypedPresenter().getTotalPrice());
        }
        updateSubTotal();
        List<CartDetail> array = ((CartAdapter) getAdapter()).getCartDetails();
        for (CartDetail cart1 : array) {
            // Only available, in-stock items flip, which matches the rule used for the select-all
            // check in the item handler.
            if (cart1.isAvailable() && !cart1.getInShort()) {
                cart1.setSelect(!isSelectAll);
            }
        }
        getAdapter().notifyDataSetChanged();
        getViewDelegate().setCheckboxSelected(!isSelectAll);
    }

    private void checkout() {
        // Logged-out users go to login, with this fragment's TAG as the source page.
        if (!AppInfoUtils.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("page_from", TAG);
            openActivity(LoginActivity.class, bundle);
        } else {
            List<CartDetail> array = ((CartAdapter) getAdapter()).getCartDetails();
            ArrayList<CartDetail> list = new ArrayList<>();
            double orderPrice = 0;
            for (CartDetail detail : array) {
                if (detail.isSelect()) {
                    list.add(detail);
                    Detail cDetail = detail.getDetail();
                    int quantity = detail.getQuantity();
                    Integer status = detail.getDetail().getActivityStatus();
                    // The active price is used unless the activity status is ORIGIN, PAUSE or
                    // STOP, in which case the original price is used.
                    double price = status != GoodsStatus.ORIGIN.getStatusCode() && status != GoodsStatus.PAUSE.getStatusCode() && status != GoodsStatus.STOP.getStatusCode() ? cDetail.getActivePrice().doubleValue() : cDetail.getOriginPrice().doubleValue();
                    // Each selected line adds price times quantity; for example, 2 at 25.0 adds
                    // 50.0.
                    orderPrice = orderPrice + price * quantity;
                }
            }
            // Nothing selected gives a toast; otherwise the selected items and the computed order
            // price go to the confirm route.
            if (list.size() < 1) {
                ToastUtils.show(getString(R.string.txt_select_empty));
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("select_goods", list);
                bundle.putDouble("order_price", orderPrice);
                bundle.putString("page_from_log", "cart_list");
                ARouter.getInstance().build("/goods/confirm").with(bundle).navigation();
            }
        }
    }

    public void toggleEditMode() {
        editMode = !editMode;
        TextView right = (TextView) findView(R.id.tv_cart_title_right);
        // The title button reads "done" while editing and "edit" otherwise.
        right.setText(AppUtils.getString(right.getContext(), editMode ? R.string.done : R.string.edit));
        // Editing hides the select-all row and shows the delete button in its place.
        findView(R.id.ll_all).setVisibility(editMode ? View.GONE : View.VISIBLE);
        findView(R.id.tv_cart_delete_all).setVisibility(editMode ? View.VISIBLE : View.GONE);
        ((CartAdapter) getAdapter()).toggleEditMode();
    }

    @Override
    public void showCartEmpty() {
        ((CartAdapter) getAdapter()).showEmpty();
        // The adapter shows its empty state and the checkout bar is hidden.
        getViewDelegate().setCartItemVisible(false);
    }

    @Override
    public void showCartError() {
        ((CartAdapter) getAdapter()).showError();
        // The adapter shows its error state and the checkout bar is hidden.
        getViewDelegate().setCartItemVisible(false);
    }

    @Override
    public ViewDelegateFragmentCart getViewDelegate() {
        return (ViewDelegateFragmentCart) super.getDelegate();
    }

    /**
     * This is the presenter factory that createBasePresenter calls.
     */
    protected CartPresenter newPresenter() {
        return new CartPresenter();
    }

    @Override
    public void setFragmentListener(FragmentListener listener) {
        this.fragmentListener = listener;
    }

    @Override
    public FragmentListener getFragmentListener() {
        return fragmentListener;
    }


}
