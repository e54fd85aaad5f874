/*
 * Drives the shopping cart screen. When an access token exists it loads the cart from the server;
 * when none exists it builds the cart from SKUs stored on the device. Either way the result goes
 * into the fragment's CartAdapter, and the code picks the empty, error or data state. Quantity
 * changes, removals and out-of-stock cleanup go to CartModel first, and only on success update the
 * adapter and the running totals. Two doubles, totalAmount and selectedAmount, live here; the view
 * reads them through the total-price and discount accessors, and updateSku rolls selectedAmount
 * back when its request fails.
 */
package hk.velvenia.appollo.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.common.AppInfoUtils;
import com.baozi.enums.GoodsStatus;
import com.baozi.location.JObserver;
import com.example.lib_common_util.utils.Utils;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.bean.CartSku;
import com.talratra.library.resource.manager.DaoManager;

import hk.velvenia.appollo.adapter.CartAdapter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.contract.CartContract;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean;
import hk.velvenia.appollo.model.CartModel;
import hk.velvenia.appollo.ui.fragment.CartFragment;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CartPresenter extends BaseMvpPresenter<CartFragment, GoodsCategoryBean> implements CartContract.Presenter {
    /**
     * Added to totalAmount each time a quantity change is committed, so setUnitPrice must be
     * called before updateSku succeeds; otherwise the last value set, or 0.0, is added.
     */
    private double unitPrice;
    /**
     * Running cart total: updateTotalPrice replaces it, calculatePrice adjusts it on removal, and
     * unitPrice adjusts it on a committed quantity change.
     */
    private double totalAmount;
    /**
     * Sum of price times quantity over the selected items, exposed to the view as the discount
     * through getDiscount and setDiscount.
     */
    private double selectedAmount;
    /**
     * Pay amount held for the view; it is null until setPayAmount is called.
     */
    private BigDecimal balance;

    @Override
    public void onCreate() {
        // Every request method below casts and calls this model, so it has to exist before any of
        // them runs.
        model = new CartModel(this);
    }

    @Override
    protected void requestPage(int page) {
        // Fetches one page of recommendations with the parameters from createParams, whose page
        // number is the inherited page field; the inherited observer handles the result for that
        // page.
        model.fetchData(createParams()).subscribe(createObserver(page, false));
        loading = true;
    }

    @Override
    public void loadPage(int fragmentHiddenStatus) {
        super.loadPage(fragmentHiddenStatus);
        // Statuses 1 and 2 reload the cart, and any other status only gets the base behaviour. A
        // non-empty access token loads the server cart; otherwise clearSelection loads the SKUs
        // saved on the device.
        switch (fragmentHiddenStatus) {
            case 1:
            case 2:
                if(!TextUtils.isEmpty(AppInfoUtils.getAccessToken())) {
                    loadCart();
                }else{
                    clearSelection();
                }
                break;
            default:
        }
    }

    @Override
    public void loadCart() {
        ((CartModel) model).getCartList(SimpleParams.create())
                .subscribe(new JObserver<List<CartDetail>>(this, true) {
                    @Override
                    public void onSuccess(List<CartDetail> carts) {
                        // The response can arrive after the fragment is gone, so nothing touches
                        // the view unless it exists and is not destroyed.
                        if(mView != null && !mView.isViewDestroyed()) {
                            if (carts != null && !carts.isEmpty()) {
                                ((CartAdapter) mView.getAdapter()).setItems(carts);
                                // true marks the data as coming from the server cart;
                                // clearSelection passes false for the locally stored one.
                                mView.onCartDataReady(true);
                            } else {
                                mView.showCartEmpty();
                            }
                            // The refresh indicator is stopped on both the data path and the empty
                            // path.
                            mView.setRefreshing2(false);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        if(mView != null && !mView.isViewDestroyed()) {
                            Class<? extends Throwable> clazz = e.getClass();
                            // Classes are compared exactly, so a subclass of these exceptions
                            // falls to the last branch. A network failure shows the error state, a
                            // NullPointerException is read as an empty cart, and any other error
                            // shows the error state and also goes to the base observer's onError.
                            if (clazz.equals(UnknownHostException.class)
                                    || clazz.equals(SocketTimeoutException.class)
                                    || clazz.equals(ConnectException.class)) {
                                mView.showCartError();
                            } else if (clazz.equals(NullPointerException.class)) {
                                mView.showCartEmpty();
                            } else {
                                mView.showCartError();
                                super.onError(e);
                            }
                            mView.setRefreshing2(false);
                        }
                    }
                });
    }

    @Override
    public void clearSelection() {
        // Builds the cart from SKUs saved on the device rather than from the server. Their codes
        // go out as the skus parameter, and the saved list is also handed to the model along with
        // the request.
        List<CartSku> cartSkuList = DaoManager.getInstance().getCartSkus();
        if(cartSkuList.size() > 0) {
            SimpleParams paramsInvalid = SimpleParams.create();
            paramsInvalid.putP("skus", DaoManager.getSkuCodes(cartSkuList));
            ((CartModel) model)
                    .getCartDetails(paramsInvalid, cartSkuList)
                    .subscribe(new JObserver<List<CartDetail>>(this, true) {
                        @Override
                        public void onSuccess(List<CartDetail> carts) {
                            if(mView != null && !mView.isViewDestroyed()) {
                                if (carts != null && !carts.isEmpty()) {
                                    ((CartAdapter) mView.getAdapter()).setItems(carts);
                                    mView.onCartDataReady(false);
                                } else {
                                    mView.showCartEmpty();
                                }
                                mView.setRefreshing2(false);
                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            if(mView != null && !mView.isViewDestroyed()) {
                                Class<? extends Throwable> clazz = e.getClass();
                                if (clazz.equals(UnknownHostException.class)
                                        || clazz.equals(SocketTimeoutException.class)
                                        || clazz.equals(ConnectException.class)) {
                                    mView.showCartError();
                                } else if (clazz.equals(NullPointerException.class)) {
                                    mView.showCartEmpty();
                                } else {
                                    mView.showCartError();
                                    super.onError(e);
                                }
                                mView.setRefreshing2(false);
                            }
                        }
                    });
        }else{
            // With nothing saved locally, no request is made, and connectivity alone decides
            // whether the empty cart or the error state is shown.
            if(Utils.isNetworkConnected(mView.getContext())){
                mView.showCartEmpty();
            }else{
                mView.showCartError();
            }
            mView.setRefreshing2(false);
        }
    }

    @Override
    public List<GoodsCategoryBean> filterCategories(List<GoodsCategoryBean> items) {
        // A bean with view type 16 is put at the head of the list, so the adapter draws one extra
        // row before the categories. The passed list itself is changed and returned, so it must be
        // mutable.
        GoodsCategoryBean bg = new GoodsCategoryBean();
        bg.setViewType(16);
        items.add(0, bg);
        return items;
    }

    @Override
    public void selectItems(List<String> skus, int type) {
        // With an empty list nothing is sent and nothing else happens.
        if(!skus.isEmpty()) {
            SimpleParams params = SimpleParams.create();
            // Type 4 calls cleanOutOfStock and any other type calls removeCartItems. On success
            // removeItems receives the same skus and type. The loading dialog is dismissed when
            // the request ends either way, and errors are only printed.
            params.putP("skus", skus);
            ((type == 4) ?
                    ((CartModel) model).cleanOutOfStock(params) : ((CartModel) model).removeCartItems(params))
                    .doFinally(() -> mView.dismissLoadingDialog())
                    .subscribe(new JObserver(this, false,
                            v -> removeItems(skus, type), (Consumer<Throwable>) Throwable::printStackTrace));
        }
    }

    @Override
    public void updateSku(String skuCode, int quantity) {
        SimpleParams params = SimpleParams.create();
        params.putP("sku", skuCode);
        params.putP("quantity", quantity);
        // Captured before the request so that onError can put selectedAmount back to its value at
        // the start of this call, undoing any change made to it while the request ran.
        final double previousSelectedAmount = selectedAmount;
        ((CartModel) model).updateCartItems(params)
                .subscribe(new JObserver<Void>(this){
                    @Override
                    public void onSuccess(Void aVoid) {
                        if(mView != null && !mView.isViewDestroyed()) {
                            mView.dismissLoadingDialog();
                            // A success commits the change: unitPrice is added to the total and
                            // the matching cart rows take the new quantity.
                            setItemSelected(true, skuCode, quantity);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        if(mView != null && !mView.isViewDestroyed()) {
                            mView.dismissLoadingDialog();
                            selectedAmount = previousSelectedAmount;
                            setItemSelected(false, skuCode, quantity);
                        }
                    }
                });
    }

    @Override
    public void openAttributeDialog(int productId) {
        SimpleParams params = SimpleParams.create();
        params.putP("productId", productId);
        ((CartModel) model).getGoodsDetail(params)
                .subscribe(new JObserver<NewGoodsDetailBean>(this) {
                    @Override
                    public void onSuccess(NewGoodsDetailBean goodsDetail) {
                        if(mView != null && !mView.isViewDestroyed()) {
                            mView.dismissLoadingDialog();
                            // When the fragment already has arguments, that same Bundle is written
                            // to and handed to the dialog; otherwise a new Bundle is used.
                            Bundle arguments = mView.getArguments() == null ? new Bundle() : mView.getArguments();
                            arguments.putParcelable("goods", goodsDetail);
                            // The dialog's currently selected SKU is passed back to it along with
                            // the fetched goods detail.
                            String sku = mView.getViewDelegate().getAttributeDialog().getSelectedSku();
                            arguments.putString("sku", sku);
                            mView.getViewDelegate().getAttributeDialog().setArguments(arguments);
                            mView.getViewDelegate().getAttributeDialog().show(mView.getAppcompatActivity());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        if(mView != null && !mView.isViewDestroyed())
                            mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void removeItems(List<String> skus, int type) {
        List<CartDetail> carts;
        boolean select = true;
        switch (type) {
            case 2:
            case 3:
                // Types 2 and 3 let the adapter adjust the total for the removed skus.
                // selectedAmount is then rebuilt from zero over the items the adapter still holds.
                totalAmount = ((CartAdapter) mView.getAdapter()).calculatePrice(skus, totalAmount);
                carts = ((CartAdapter) mView.getAdapter()).getCartDetails();
                selectedAmount = 0.00;
                if (carts.size() > 0) {
                    for (CartDetail cart : carts) {
                        // A null entry ends the loop, so items after it are neither summed nor
                        // checked for selection.
                        if (cart == null)
                            break;
                        boolean selected = cart.isSelect();
                        if (cart.isSelect()) {
                            int quantity = cart.getQuantity();
                            Integer activityStatus = cart.getDetail().getActivityStatus();
                            // Items without a running activity are charged at the origin price
                            double activePrice = activityStatus == GoodsStatus.ORIGIN.getStatusCode() ||
                                    activityStatus == GoodsStatus.PAUSE.getStatusCode() ||
                                    activityStatus == GoodsStatus.STOP.getStatusCode() ?
                                    cart.getDetail().getOriginPrice().doubleValue() :
                                    cart.getDetail().getActivePrice().doubleValue();

                            // For example, a selected item of quantity 2 with PAUSE status and
                            // origin price 10.0, plus one of quantity 1 with active price 5.5,
                            // gives 2 × 10.0 + 1 × 5.5 = 25.5.
                            selectedAmount += activePrice * quantity;
                        } else if (!selected || !select) {
                            // Any unselected item clears select, so the select-all checkbox is
                            // ticked only when every item examined is selected; an empty list also
                            // leaves it unticked.
                            select = false;
                        }
                    }
                } else {
                    select = false;
                }
                mView.getViewDelegate().setCheckboxSelected(select);
                mView.updateSubTotal();
                mView.getFragmentListener().onFragmentRefresh();
                break;
            // Type 1 selects every row and type 4 deselects every row; neither changes the totals
            // here.
            case 1:
                ((CartAdapter) mView.getAdapter()).selectAll();
                mView.getFragmentListener().onFragmentRefresh();
                break;
            case 4:
                ((CartAdapter) mView.getAdapter()).deselectAll();
                mView.getFragmentListener().onFragmentRefresh();
                break;
        }

        // For every type, an adapter with no details left switches the view to the empty cart.
        if (((CartAdapter) mView.getAdapter()).getDetailCount() <= 0)
            mView.showCartEmpty();
    }

    @Override
    public void setItemSelected(boolean commit, String skuCode, int quantity) {
        if (commit) {
            // unitPrice is added once per commit whatever the quantity; for example, a unitPrice
            // of 12.0 on a total of 30.0 gives 42.0.
            totalAmount += unitPrice;
            List<CartDetail> cartDetails = ((CartAdapter) mView.getAdapter()).getCartDetails();
            for (CartDetail cart : cartDetails) {
                // Every row whose SKU matches takes the new quantity, so duplicate rows for one
                // SKU stay in step.
                if (skuCode.equals(cart.getSku())) {
                    cart.setQuantity(quantity);
                }
            }
            mView.getFragmentListener().onFragmentRefresh();
        } else {
            // On failure updateSku has put back the selected amount from before its request; the
            // subtotal and the list are redrawn.
            mView.updateSubTotal();
            mView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected SimpleParams createParams() {
        SimpleParams params = SimpleParams.create();
        // recommendType 1 and the current page number select which recommendation page requestPage
        // fetches.
        params.putP("recommendType", 1);
        params.putP("pageNum", page);
        return params;
    }

    @Override
    public void updateTotalPrice(double price) {
        // Overwrites the total outright; later removals and committed quantity changes adjust from
        // this value.
        totalAmount = price;
    }

    @Override
    public double getTotalPrice() {
        return totalAmount;
    }

    @Override
    public double getDiscount() {
        return selectedAmount;
    }

    @Override
    public void setDiscount(double value) {
        selectedAmount = value;
    }

    @Override
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public BigDecimal getPayAmount() {
        return balance;
    }

    @Override
    public void setPayAmount(BigDecimal balance) {
        this.balance = balance;
    }

}
