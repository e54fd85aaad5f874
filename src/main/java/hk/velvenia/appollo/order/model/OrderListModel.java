/*
 * Turns a page of orders into a flat list of rows for the order list. fetchData posts to
 * "v1/order/orders", takes the page's lists and round-trips them through JSON to get typed
 * OrderResult objects. For each order it appends a header row from addHeader and then a footer row
 * from addContentAndFooter. The footer holds the order's items as content rows, plus totals,
 * address, tracking and payment fields. So n orders give 2n rows, with headers at even indices.
 */
package hk.velvenia.appollo.order.model;

import android.text.TextUtils;

import com.baozi.location.JApiImpl;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.model.ParameterTypeImpl;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.talratra.library.resource.bean.Page;

import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderDetailInfo;
import hk.velvenia.appollo.order.bean.OrderFooterData;
import hk.velvenia.appollo.order.bean.OrderHeadData;
import hk.velvenia.appollo.order.bean.OrderInfo;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.bean.SkuDetail;
import hk.velvenia.appollo.order.contract.OrderListContract;
import hk.velvenia.appollo.order.enums.OrderStatus;
import hk.velvenia.appollo.order.presenter.OrderListPresenter;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderListModel extends BaseModel<OrderListPresenter> implements OrderListContract.Model<OrderInfo> {

    public OrderListModel(OrderListPresenter mPresenter) {
        super(mPresenter);
    }

    @Override
    public Observable<List<OrderInfo>> fetchData(SimpleParams map) {
        // Page is parsed as a raw class, so its list elements are converted to JSON text again and
        // then read back as List<OrderResult> using ParameterTypeImpl.
        return JApiImpl.getApi()
                .basePost("v1/order/orders", map)
                .compose(new JsonParesTransformer<>(Page.class))
                .map(page -> JSONFactory.toJson(page.getLists()))
                .map(data -> {
                    ArrayList<OrderInfo> orderData = new ArrayList<>();
                    //转换 order 的数据结构为 orderData
                    List<OrderResult> parse = JSONFactory.fromJson(data, new ParameterTypeImpl(List.class, new Type[]{OrderResult.class}));
                    // E.g. two orders give [head1, footer1, head2, footer2]; an empty page gives
                    // an empty list.
                    for (OrderResult order : parse) {
                        //添加头部信息
                        addHeader(orderData, order);
                        //添加订单内容
                        addContentAndFooter(orderData, order);
                    }
                    return orderData;
                });
    }

    @Override
    public void addHeader(List<OrderInfo> orderData, OrderResult order) {
        OrderHeadData headData = new OrderHeadData();
        // Header rows carry view type 16 and footer rows 32.
        headData.setViewType(16);
        headData.setOrderSn(order.getOrderSn());
        headData.setCreateTime(order.getCreateTime());
        // orderType holds the order's status.
        headData.setOrderType(order.getStatus());
        headData.setAuxiliaryStatus(order.getAuxiliaryStatus());
        orderData.add(headData);
    }

    @Override
    public void addContentAndFooter(List<OrderInfo> orderData, OrderResult order) {

        // imgList collects each item's small image URL in item order, for the footer.
        ArrayList<String> imgList = new ArrayList<>();
        //展示的商品列表
        List<OrderDetailInfo> detailList = order.getDetailList();
        // Content rows are stored only inside the footer through setContentList, never as separate
        // entries of orderData.
        ArrayList<OrderContentData> contentDatas = new ArrayList<>();
        // goodsAmount sums item quantities, while amount counts item lines; e.g. quantities 2,
        // null and 3 give goodsAmount 6 and amount 3.
        int goodsAmount = 0;
        //展示商品
        if (detailList != null) {
            for (OrderDetailInfo origin : detailList) {
                //数据转换，内容数据
                OrderContentData data = new OrderContentData();
                data.setOrderType(order.getStatus());
                data.setOrderId(origin.getOrderId());
                data.setSku(origin.getSku());
                data.setProductId(origin.getProductId());
                data.setPrice(origin.getPrice());
                Integer quantity = origin.getQuantity();
                // A null quantity counts as 1, both on the row and in goodsAmount.
                quantity = quantity == null ? 1 : quantity;
                goodsAmount += quantity;
                data.setQuantity(quantity);
                SkuDetail skuDetail = origin.getSkuDetail();
                data.setImgUrl(skuDetail.getPicture().getSmallImg());
                imgList.add(skuDetail.getPicture().getSmallImg());
                data.setName(skuDetail.getName());
                data.setSkuId(skuDetail.getSkuId());
                data.setAttrs(skuDetail.getAttrs());
                data.setCoinId(order.getCurrencyId());
                contentDatas.add(data);
            }
        }

        //展示订单信息
        OrderFooterData footerData = new OrderFooterData();
        footerData.setContentList(contentDatas);
        footerData.setViewType(32);
        footerData.setAmountEn(order.getAmountEn());
        footerData.setSupportCurrency(order.getSupportCurrency());
        // With no detail list, amount keeps OrderFooterData's default, goodsAmount is 0 and the
        // content and image lists are empty.
        if (order.getDetailList() != null) {
            footerData.setAmount(order.getDetailList().size());
        }
        footerData.setGoodsAmount(goodsAmount);
        footerData.setTotalPrice(order.getAmount());
        footerData.setId(order.getId());
        footerData.setFirstName(order.getFirstName());
        footerData.setLastName(order.getLastName());
        footerData.setPhone(order.getContactWay());
        footerData.setSplitType(order.getSplitType());
        footerData.setAuxiliaryStatus(order.getAuxiliaryStatus());
        String address1 = order.getAddress1();
        String formart = "%s %s %s %s";
        // Joins country, province, city and address with spaces, e.g. "C P T A", and a non-empty
        // address1 "B" gives "C P T A B"; String.format prints a null part as "null".
        String address = String.format(formart,
                order.getCountry(),
                order.getProvince(),
                order.getCity(),
                order.getAddress());

        if (!TextUtils.isEmpty(address1)) {
            address = String.format("%s %s", address, address1);
        }
        footerData.setAddress(address);
        footerData.setImgList(imgList);
        footerData.setCoinId(order.getCurrencyId());
        //设置物流信息
        footerData.setTrackingName(order.getTrackingName());
        footerData.setTrackingNo(order.getTrackingNo());
        footerData.setTrackingUrl(order.getTrackingUrl());
        //设置手机国家代码
        footerData.setContactWayCountryPhoneCode(order.getContactWayCountryPhoneCode());
        footerData.setOrderType(order.getStatus());
        footerData.setCodAmount(order.getCodAmount());
        footerData.setPayMethodId(order.getPayMethodId());
        footerData.setPayStatus(order.getPayStatus());
        footerData.setOrderSn(order.getOrderSn());

        // The comment status and the full detail list are set only for completed orders; other
        // orders keep the defaults.
        if (order.getStatus() == OrderStatus.COMPLETED.getStatusCode()) {
            footerData.setCommentStatus(order.getCommentStatus());
            if (order.getDetailList() != null) {
                footerData.setOrderList(order.getDetailList());
            }
        }

        //cod参数
        footerData.setCodOrderPriceMax(order.getCodOrderPriceMax());
        // The COD and delivery limits are copied from the order without change.
        footerData.setCodOrderPriceMin(order.getCodOrderPriceMin());
        footerData.setPayOnlineLimited(order.getPayOnlineLimited());
        footerData.setInCodFeeSection(order.getInCodFeeSection());
        //cod config参数
        footerData.setDeliveryMax(order.getDeliveryMax());
        footerData.setDeliveryMin(order.getDeliveryMin());
        footerData.setPayMethodCollection(order.getPayMethodCollection());


        // The footer lands right after the header added by addHeader, so callers must call the two
        // in that order.
        orderData.add(footerData);
    }

}
