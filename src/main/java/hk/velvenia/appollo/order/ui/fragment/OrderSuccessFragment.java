/*
 * Fragment for the order-success page: it shows a list through OrderSuccessAdapter, backed by
 * OrderSuccessSubPresenter, and routes its buttons with ARouter. As OrderSuccessContract.SubScope
 * it also receives events to log and forwards them to the adapter. Pages are applied only while
 * the fragment is visible, and each non-empty page refreshes the header before its items are
 * appended.
 */
package hk.velvenia.appollo.order.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.contract.OrderSuccessContract;
import hk.velvenia.appollo.order.model.OrderFavoritesModel;
import hk.velvenia.appollo.order.presenter.OrderSuccessSubPresenter;
import hk.velvenia.appollo.order.ui.adapter.OrderSuccessAdapter;
import hk.velvenia.appollo.order.ui.delegate.ViewDelegateFragmentSuccess;

import java.util.List;

@DelegateClass(value = ViewDelegateFragmentSuccess.class)
public class OrderSuccessFragment extends BaseMvpFragment implements OrderSuccessContract.SubScope {

    @Override
    public HybridAdapter createAdapter() {
        return createOrderSuccessAdapter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return createOrderSuccessPresenter();
    }

    public static OrderSuccessFragment newInstance(Bundle bundle) {
        final OrderSuccessFragment orderListFragment = new OrderSuccessFragment();
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    public void logSubEvent(final String productName, final String eventName, final double amount) {
        // Events that arrive before the adapter exists are dropped.
        if (getAdapter() != null) {
            ((OrderSuccessAdapter) getAdapter()).logAdapterEvent(productName, eventName, amount);
        }
    }

    @Override
    public void onDataLoaded(List data, int hasMore) {
        // A fragment that is not visible to the user ignores loaded pages entirely.
        if (getUserVisibleHint()) {
            super.onDataLoaded(data, hasMore);
            if (data != null && !data.isEmpty()) {
                ((OrderSuccessAdapter) getAdapter()).hideFooter();
                ((OrderSuccessAdapter) getAdapter()).notifyHeaderChanged(0);
                ((OrderSuccessAdapter) getAdapter()).addData(data);
                // Counts raw items: a page of 9 gives true and a page of 10 gives false.
                boolean isHasMore = data.size() < 10;
                ((OrderSuccessSubPresenter) getTypedPresenter()).onVisibilityChanged(isHasMore);
            }
        }
    }

    public OrderSuccessAdapter createOrderSuccessAdapter() {
        return new OrderSuccessAdapter(context, getTypedPresenter(), (view, bean, params) -> {
            final int id = view.getId();
            if (id == R.id.tv_view_order) {
                Bundle bundle = new Bundle();
                // CLEAR_TOP with NEW_TASK opens the order detail page, then this page closes
                // itself. The order id comes from getOrderId.
                bundle.putInt("order_id", ((OrderSuccessSubPresenter) getTypedPresenter()).getOrderId());
                ARouter.getInstance().build("/order/detail")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .with(bundle)
                        .navigation();
                // This page is closed only after navigation to the detail page has been requested.
                finishView();
            } else if (id == R.id.tv_go_shopping) {
                // Opens the home screen at position 0; this page stays open.
                ARouter.getInstance().build("/app/main/home").withInt("position", 0).navigation();
            }else if (id == R.id.tv_order_success_item) {
                Bundle bundle = new Bundle();
                bundle.putString("sku", bean.getSku());
                bundle.putInt("product_id", bean.getProductId());
                // Tags the goods detail page with a fixed source value.
                bundle.putString("goods_from", "settlement_recommend");
                ARouter.getInstance().build("/goods/detail").with(bundle).navigation();
            } else if (id == R.id.spark_view_collect
                    && params != null
                    && params.length > 0) {
                // params[0] picks the action: 1 tracks a click, with params[1] as a String and
                // params[2] as a double; 2 sets the favourite state, with params[1] as a boolean.
                // The casts throw if the adapter sends other types, and arrays that are too short
                // are skipped.
                switch ((int) params[0]) {
                    case 1:
                        if (params.length > 2) OrderFavoritesModel
                                .trackClick(bean.getProductId(),
                                        (String) params[1],
                                        bean.getSkuId(),
                                        (double) params[2]);
                        break;
                    case 2:
                        if (params.length > 1) OrderFavoritesModel
                                .setFavorites((boolean) params[1],
                                        bean.getProductId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    protected OrderSuccessSubPresenter createOrderSuccessPresenter() {
        return new OrderSuccessSubPresenter();
    }
}
