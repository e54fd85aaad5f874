/*
 * Declares the shopping cart's MVP pieces. The Model loads cart lists, cart details for cached
 * SKUs and goods details, and updates or removes items, all through Observables. The Adapter holds
 * CartDetail rows, reports valid, invalid and selected ids, and computes prices from option ids.
 * The Presenter loads the cart, edits SKU counts and holds the total price, discount, unit price
 * and pay amount. The View toggles the checkbox and tip UI, and the Scope binds a root view and
 * reports empty, error or ready states.
 */
package hk.velvenia.appollo.contract;

import android.content.Context;
import android.util.Pair;

import com.baozi.bean.GoodsCategoryBean;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.bean.CartSku;

import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.common.mvp.IView;
import hk.velvenia.appollo.common.mvp.base.BaseMvpContract;
import hk.velvenia.appollo.goods.AttributeDialog;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean;
import hk.velvenia.appollo.listener.FragmentListener;
import hk.velvenia.appollo.ui.delegate.ViewDelegateFragmentCart;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

/**
 * description:购物车契约类
 */

public class CartContract {

    /**
     * Because it extends AttributeDialog.AddCartCallback, the view itself is the add-to-cart
     * callback type for the dialog it returns from getAttributeDialog.
     */
    public interface View extends IView, AttributeDialog.AddCartCallback {
        void setCartItemVisible(boolean visible);

        /**
         * 设置提示模块
         */
        void setupTipView();

        /**
         * 设置复选框是否选中
         */
        void setCheckboxSelected(boolean status);

        void setupStatusbar();

        /**
         * 是否已选择
         */
        boolean isSelected();

        AttributeDialog getAttributeDialog();
    }

    /**
     * Extends the shared BaseMvpContract.Scope with the same model type M. It adds a
     * FragmentListener setter and getter, view binding, cart state callbacks and access to the
     * cart view delegate.
     */
    public interface Scope<M> extends BaseMvpContract.Scope<M> {
        void setFragmentListener(FragmentListener fragmentListener);
        FragmentListener getFragmentListener();
        void bindView(android.view.View view);
        void showCartEmpty();
        void showCartError();
        void onCartDataReady(boolean status);
        ViewDelegateFragmentCart getViewDelegate();
    }

    public interface Adapter {
        void setItems(List<CartDetail> cartDetailList);
        void bindView(Context context, android.view.View view);

        int getDetailCount();

        /**
         * 获取无效项
         */
        List<String> getInvalidIds();

        /**
         * 获取全部有效订单ID
         */
        List<String> getSkuIds();

        void selectAll();

        void deselectAll();

        /**
         * 获取已选择的订单列表
         */
        List<String> getSelectedIds();

        /**
         * 根据optionIds 计算价格
         * @param optionIds 选择项列表
         * @param price 单价
         */
        double calculatePrice(List<String> optionIds, double price);

        /**
         * Returns an Integer and a Double together as an android.util.Pair, computed from the
         * given option ids and unit price, where calculatePrice returns only a double.
         */
        Pair<Integer, Double> calculateSummary(List<String> optionIds, double price);

        List<CartDetail> getCartDetails();
    }

    public interface Presenter {
        void loadCart();
        void updateTotalPrice(double v);
        void updateSku(String spu, int count);
        /**
         * The pay amount is kept as a BigDecimal, while the total price, discount and unit price
         * travel as doubles.
         */
        void setPayAmount(BigDecimal bigDecimal);
        void removeItems(List<String> invalids, int type);
        double getTotalPrice();
        BigDecimal getPayAmount();
        void setDiscount(double v);
        void openAttributeDialog(int i);
        void setUnitPrice(double v);
        double getDiscount();
        void selectItems(List<String> selectedIds, int total);
        void setItemSelected(boolean selected, String spu, int total);
        void clearSelection();

        List<GoodsCategoryBean> filterCategories(List<GoodsCategoryBean> categories);
    }

    /**
     * T is the row type emitted by both getCartList and getCartDetails, so the two list calls
     * share one element type. updateCartItems and removeCartItems emit Void.
     */
    public interface Model<M,T> extends IModel<M> {
        Observable<List<T>> getCartList(SimpleParams simpleParams);

        /**
         * 通过Sku获取购物车
         * @param simpleParams 参数
         * @param cache 请求参数
         * @return 购物车
         */
        Observable<List<T>> getCartDetails(SimpleParams simpleParams, List<CartSku> cache);

        Observable<Void> updateCartItems(SimpleParams simpleParams);

        Observable<Void> removeCartItems(SimpleParams simpleParams);

        Observable<NewGoodsDetailBean> getGoodsDetail(SimpleParams simpleParams);
    }
}
