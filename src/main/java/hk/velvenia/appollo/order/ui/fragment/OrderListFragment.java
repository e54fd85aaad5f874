/*
 * Fragment that shows a paged order list through OrderListAdapter and passes user actions and
 * delegate commands to OrderListPresenter. The view delegate named in the annotation reaches the
 * fragment through findView, which hands commands to handleCommand. Adapter clicks on a row or on
 * its two operator buttons go to the presenter. Loaded pages are applied only while the fragment
 * is visible to the user, and results from the review and refresh screens come back through
 * onActivityResult.
 */
package hk.velvenia.appollo.order.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.baozi.mvp.presenter.BasePresenter;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseActionPresenter;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.order.R;
import hk.velvenia.appollo.order.bean.OrderContentData;
import hk.velvenia.appollo.order.bean.OrderFooterData;
import hk.velvenia.appollo.order.bean.OrderResult;
import hk.velvenia.appollo.order.presenter.OrderActionPresenter;
import hk.velvenia.appollo.order.presenter.OrderListPresenter;
import hk.velvenia.appollo.order.ui.adapter.OrderListAdapter;
import hk.velvenia.appollo.order.ui.delegate.ViewDelegateFragmentOrder;

import java.util.List;

@DelegateClass(value = ViewDelegateFragmentOrder.class)
public class OrderListFragment extends BaseMvpFragment {

    /**
     * Used as an activity request code in onActivityResult and as a command code in handleCommand.
     */
    public static final int REQUEST_CODE_REVIEW = 0x1001;
    public static final int REQUEST_CODE_REFRESH = 0x1002;

    @Override
    public Object findView(int cmd, Object[] params) {
        return handleCommand(cmd, params);
    }

    @Override
    public HybridAdapter createAdapter() {
        return createOrderListAdapter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return createOrderListPresenter();
    }

    public static OrderListFragment newInstance(Bundle bundle) {
        final OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    public OrderListAdapter createOrderListAdapter() {
        // A row click expects an OrderFooterData bean with a non-empty content list and opens its
        // first entry. The two operator buttons pass both the view and the bean to the presenter.
        return new OrderListAdapter(context, getTypedPresenter(), (view, bean, params) -> {
            final int id = view.getId();
            if (id == R.id.ll_item) {
                ((OrderListPresenter) mPresenter).onContentClick(
                        ((OrderFooterData) bean).getContentList().get(0));
            } else if (id == R.id.tv_start_operator || id == R.id.tv_end_operator) {
                ((OrderListPresenter) mPresenter).onButtonClick(view, bean);
            }
        });
    }

    protected OrderListPresenter createOrderListPresenter() {
        return new OrderListPresenter();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onDataLoaded(List data, int hasMore) {
        // Pages that arrive while the fragment is not visible to the user are dropped: they are
        // neither passed to super nor added to the adapter.
        if (getUserVisibleHint()) {
            super.onDataLoaded(data, hasMore);
            if (data != null && !data.isEmpty()) {
                ((OrderListAdapter) getAdapter()).hideFooter();
                ((OrderListAdapter) getAdapter()).addData(data);
                // True when the presenter counts fewer than 10 displayable items in the page; for
                // example, 7 displayable items give true.
                boolean isHasMore = ((OrderListPresenter) getTypedPresenter()).countDisplayable(data) < 10;
                ((OrderListPresenter) getTypedPresenter()).onVisibilityChanged(isHasMore);
            }
        }
    }

    @Override
    public BaseActionPresenter getActionPresenter() {
        // Created lazily and kept in the inherited field, so each fragment builds one action
        // presenter.
        if (actionPresenter == null) {
            actionPresenter = new OrderActionPresenter(this);
        }
        return actionPresenter;
    }

    public Pair<String, String> handleCommand(int cmd, Object... params) {
        // REVIEW and RESULT_PAY_DONE run their action and still return super.findView. REFRESH returns the
        // presenter's tracking pair instead.
        switch (cmd) {
            case REQUEST_CODE_REVIEW:
                // params[0] must be an OrderResult; a null or empty params array skips the call.
                if (params != null && params.length > 0) {
                    ((OrderListPresenter) getTypedPresenter()).handleOrderResult((OrderResult) params[0]);
                }
                break;
            case REQUEST_CODE_REFRESH:
                return ((OrderListPresenter) getTypedPresenter()).buildAmountPair();
            case OrderActionPresenter.RESULT_PAY_DONE:
                ((OrderListPresenter) getTypedPresenter()).onPaymentSucceeded();
                break;
            default:
                break;
        }
        // The cast throws ClassCastException if super.findView returns anything other than a Pair
        // or null.
        return (Pair<String, String>) super.findView(cmd, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REVIEW:
                if (resultCode == Activity.RESULT_OK) {
                    ToastUtils.show(getContext(), R.string.review_dialog_thank_tip);
                }
            // The review case has no break and falls through to here, so the loading dialog is
            // dismissed after either request, and after a review that didn't return RESULT_OK.
            case REQUEST_CODE_REFRESH:
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }
}
