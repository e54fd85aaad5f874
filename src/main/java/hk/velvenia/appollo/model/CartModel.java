/*
 * Loads, edits and prices the shopping cart. getCartList (for the logged-in cart) and
 * getCartDetails (for a guest cart, matched against locally held CartSku quantities) both build
 * one display list. That list holds the available items first, then an unavailable section and an
 * invalid section. Each of those two sections starts with a title row and appears only if it has
 * at least one item. Both methods also push a summed price and a pay amount into the presenter.
 * The remaining methods each send a single POST: recommended goods, delete, clean out-of-stock,
 * update and goods detail.
 */
package hk.velvenia.appollo.model;

import android.text.TextUtils;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.enums.GoodsStatus;
import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;
import com.talratra.library.resource.bean.CartSku;

import hk.velvenia.appollo.contract.CartContract;
import hk.velvenia.appollo.enums.CartStatus;
import hk.velvenia.appollo.goods.bean.Detail;
import hk.velvenia.appollo.goods.bean.cart.CartDetail;
import hk.velvenia.appollo.goods.bean.cart.CartInfo;
import hk.velvenia.appollo.goods.bean.details.NewGoodsDetailBean;
import hk.velvenia.appollo.presenter.CartPresenter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CartModel extends BaseModel<CartPresenter> implements CartContract.Model<GoodsCategoryBean, CartDetail> {
    public CartModel(CartPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<List<GoodsCategoryBean>> fetchData(SimpleParams simpleParams) {
        // Fetches the recommended-goods list, parsed as a list of GoodsCategoryBean.
        return JApiImpl.getApi().basePost("noactk/ablRecommnd/product", simpleParams)
                .compose(new JsonArrayParesTransformer<>(GoodsCategoryBean.class));
    }

    @Override
    public Observable<List<CartDetail>> getCartList(SimpleParams simpleParams) {
        // The reply is held back 100 ms before it is parsed.
        return JApiImpl.getApi().basePost("v1/cart/details", simpleParams)
                .delay(100,TimeUnit.MILLISECONDS)
                .compose(new JsonParesTransformer<>(CartInfo.class))
                .map(new Function<CartInfo, String>() {
                    @Override
                    public String apply(CartInfo cartInfo) {
                        if (presenter == null || presenter.getView() == null || presenter.getView().isViewDestroyed()) {
                            return JSONFactory.toJson(cartInfo.getCartDetailList());
                        }
                        presenter.setPayAmount(cartInfo.getDefaultAddrQuota4Coin());
                        return JSONFactory.toJson(cartInfo.getCartDetailList());
                    }
                })
                .map(new Function<String, List<CartDetail>>() {
                    @Override
                    public List<CartDetail> apply(String s) {
                        // Title row: empty sku, view type 6, and title type 1 for the invalid
                        // section (0 for the unavailable one below). Each section list starts with
                        // its title, so a size above 1 means it holds real items.
                        List<CartDetail> invalidList = new ArrayList<>();
                        CartDetail invalid = new CartDetail();
                        invalid.setSku("");
                        invalid.setTitleType(1);
                        invalid.setViewType(6);
                        invalidList.add(invalid);

                        List<CartDetail> unavailableList = new ArrayList<>();
                        CartDetail unavailavle = new CartDetail();
                        unavailavle.setSku("");
                        unavailavle.setTitleType(0);
                        unavailavle.setViewType(6);
                        unavailableList.add(unavailavle);

                        double totalPrice = 0;//商品总额
                        List<CartDetail> availabeList= new ArrayList<>();
                        List<CartDetail> cartDetailList = JSONFactory.fromJson(s, new ParameterTypeImpl(List.class, new Type[]{CartDetail.class}));
                        for(CartDetail cartDetail : cartDetailList){
                            Integer quantity  = cartDetail.getQuantity();
                            // getDetail() must be non-null. Status ONE makes an item invalid (view
                            // type 4), TWO makes it unavailable (view type 5), and any other
                            // status makes it available (view type 3). Only available items add to
                            // the total.
                            int status = cartDetail.getDetail().getStatus();
                            if(status == CartStatus.ONE.getCode()){
                                cartDetail.setViewType(4);
                                invalidList.add(cartDetail);
                            }else if(status == CartStatus.TWO.getCode()){
                                cartDetail.setViewType(5);
                                unavailableList.add(cartDetail);
                            }else{
                                cartDetail.setViewType(3);
                                Integer status1 = cartDetail.getDetail().getActivityStatus();
                                // Origin, paused and stopped activity statuses are priced at the
                                // origin price, and any other status at the active price. For
                                // example, quantity 2 at an origin price of 10.5 with status
                                // ORIGIN adds 21.0. A null quantity would throw
                                // NullPointerException when unboxed.
                                if(status1 == GoodsStatus.ORIGIN.getStatusCode()||status1 == GoodsStatus.PAUSE.getStatusCode()
                                        ||status1 == GoodsStatus.STOP.getStatusCode()){
                                    totalPrice = totalPrice + cartDetail.getDetail().getOriginPrice().doubleValue()*quantity;//商品原价
                                }else {
                                    totalPrice = totalPrice + (cartDetail.getDetail().getActivePrice()).doubleValue()*quantity;//商品特价
                                }
                                // Available items start out selected, so the total below covers
                                // all of them.
                                cartDetail.setSelect(true);
                                cartDetail.setAvailable(true);
                                availabeList.add(cartDetail);
                            }
                        }
                        List<CartDetail> result = new ArrayList<>();
                        result.addAll(availabeList);
                        // For example, one unavailable item gives size 2, so the title and the
                        // item are appended; with none the size is 1 and the section is left out.
                        if(unavailableList.size()>1){
                            result.addAll(unavailableList);
                        }
                        if(invalidList.size()>1){
                            result.addAll(invalidList);
                        }

                        // When the view is gone the list is still returned, but the presenter is
                        // not updated.
                        if (presenter == null || presenter.getView() == null || presenter.getView().isViewDestroyed()) {
                            return result;
                        }
                        // The same summed total is passed to both updateTotalPrice and
                        // setDiscount.
                        presenter.updateTotalPrice(totalPrice);//总金额
                        presenter.setDiscount(totalPrice);//优惠金额

                        return result;
                    }
                });
    }
    @Override
    public Observable<List<CartDetail>> getCartDetails(SimpleParams params, List<CartSku> cartSkus) {
        return JApiImpl.getApi().basePost("v1/cart/not-login-new", params)
                .delay(100, TimeUnit.MILLISECONDS)
                .compose(new JsonParesTransformer<CartInfo>(CartInfo.class))
                .map(new Function<CartInfo, List<CartDetail>>() {
                    @Override
                    public List<CartDetail> apply(CartInfo cartInfo) {
                        // The pay amount is set only while the presenter's view exists.
                        if (presenter != null && presenter.getView() != null && !presenter.getView().isViewDestroyed()) {
                            presenter.setPayAmount(cartInfo.getDefaultAddrQuota4Coin());
                        }
                        List<CartDetail> availabeList= new ArrayList<>();
                        List<CartDetail> unavailableList = new ArrayList<>();
                        List<CartDetail> invalidList = new ArrayList<>();

                        CartDetail invalid = new CartDetail();
                        invalid.setSku("");
                        invalid.setTitleType(1);
                        invalid.setViewType(6);
                        invalidList.add(invalid);
                        CartDetail unavailavle = new CartDetail();
                        unavailavle.setSku("");
                        unavailavle.setTitleType(0);
                        unavailavle.setViewType(6);
                        unavailableList.add(unavailavle);

                        double totalPrice = 0;//商品总额
                        for(Detail goodsDetail:cartInfo.getNoLoginCartDetailList()){
                            CartDetail cartDetail = new CartDetail();
                            // If no CartSku matches, the quantity stays 0 and the sku stays unset,
                            // so the item adds nothing to the total. If several match, the last
                            // one wins. TextUtils.equals also accepts null skus.
                            int quantity = 0;
                            for (CartSku cartSku:cartSkus){
                                String sku = goodsDetail.getSku();
                                String sku1 = cartSku.getSku();
                                if(TextUtils.equals(sku1,sku)){
                                    quantity = cartSku.getQuantity();
                                    cartDetail.setQuantity(quantity);
                                    cartDetail.setSku(sku);
                                }
                            }
                            cartDetail.setDetail(goodsDetail);
                            int status = goodsDetail.getStatus();
                            // Same classification as getCartList: ONE is invalid, TWO is
                            // unavailable, and anything else is available and priced.
                            if(status == CartStatus.ONE.getCode()){
                                cartDetail.setViewType(4);
                                invalidList.add(cartDetail);
                            }else if(status == CartStatus.TWO.getCode()){
                                cartDetail.setViewType(5);
                                unavailableList.add(cartDetail);
                            }else{
                                cartDetail.setSelect(true);
                                Integer status1 = cartDetail.getDetail().getActivityStatus();
                                if(status1 == GoodsStatus.ORIGIN.getStatusCode()||status1 == GoodsStatus.PAUSE.getStatusCode()
                                        ||status1 == GoodsStatus.STOP.getStatusCode()){
                                    totalPrice = totalPrice + cartDetail.getDetail().getOriginPrice().doubleValue()*quantity;//商品原价
                                }else {
                                    totalPrice = totalPrice + (cartDetail.getDetail().getActivePrice()).doubleValue()*quantity;//商品特价
                                }
                                cartDetail.setViewType(3);
                                cartDetail.setSelect(true);
                                cartDetail.setAvailable(true);
                                availabeList.add(cartDetail);
                            }
                        }
                        // Same assembly as getCartList: available items, then each section only
                        // when it holds more than its title row.
                        List<CartDetail> result = new ArrayList<CartDetail>();
                        result.addAll(availabeList);
                        if(unavailableList.size()>1){
                            result.addAll(unavailableList);
                        }
                        if(invalidList.size()>1){
                            result.addAll(invalidList);
                        }

                        presenter.updateTotalPrice(totalPrice);//总金额
                        presenter.setDiscount(totalPrice);//优惠金额

                        return result;
                    }
                });
    }

    @Override
    public Observable<Void> removeCartItems(SimpleParams simpleParams) {
        return JApiImpl.getApi().basePost("v1/cart/delete", simpleParams)
                .compose(new SimpleTransformer())
                .compose(new JsonParesTransformer<>(Void.class));
    }
    /**
     * Same request pattern as removeCartItems, against the clean-out-of-stock endpoint. Unlike the
     * other methods, it is not an override of the contract.
     */
    public Observable<Void> cleanOutOfStock(SimpleParams simpleParams) {
        return JApiImpl.getApi().basePost("v1/cart/cleanOutOfStock", simpleParams)
                .compose(new SimpleTransformer())
                .compose(new JsonParesTransformer<>(Void.class));
    }

    @Override
    public Observable<Void> updateCartItems(SimpleParams simpleParams) {
        return JApiImpl.getApi().basePost("v1/cart/update", simpleParams)
                .compose(new SimpleTransformer())
                .compose(new JsonParesTransformer<>(Void.class));
    }

    @Override
    public Observable<NewGoodsDetailBean> getGoodsDetail(SimpleParams params) {
        return JApiImpl.getApi().basePost("goods/detailNew", params)
                .compose(new JsonParesTransformer<>(NewGoodsDetailBean.class));
    }

}
