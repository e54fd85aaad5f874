/*
 * Runs the account tab: it builds the presenter and the adapter, and it sends each tapped row to a
 * screen chosen by the row's title string resource. Each time the fragment becomes visible,
 * through onResume while not hidden or through onHiddenChanged when shown, it logs an
 * "account_click" action, refreshes the delegate's widgets and asks the presenter to refresh. Some
 * destinations open only when the presenter reports a logged-in user. Activity results and
 * permission results are passed on to the delegate's share dialog and photo transaction.
 */
package hk.velvenia.appollo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.common.AppInfoUtils;
import com.baozi.log.LogManager;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.ui.SimpleWebActivity;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.AccountAdapter;
import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.contract.AccountContract;
import hk.velvenia.appollo.goods.ui.fragment.MainWishListFragment;
import hk.velvenia.appollo.order.ui.activity.OrderMainActivity;
import hk.velvenia.appollo.presenter.AccountPresenter;
import hk.velvenia.appollo.review.ui.activity.ReviewMineActivity;
import hk.velvenia.appollo.ui.activity.WebServiceActivity;
import hk.velvenia.appollo.ui.activity.address.AddressActivity;
import hk.velvenia.appollo.ui.delegate.ViewDelegateFragmentAccount;

/**
 * The annotation names ViewDelegateFragmentAccount, which is the type getViewDelegate casts the
 * base delegate to.
 */
@DelegateClass(ViewDelegateFragmentAccount.class)
public class AccountFragment extends BaseMvpFragment implements AccountContract.Scope{
    /**
     * Goes through newAccountPresenter so that a subclass can supply a different presenter.
     */
    @Override
    protected BasePresenter createBasePresenter() {
        return newAccountPresenter();
    }

    @Override
    public ViewDelegateRecyclerView getDelegate() {
        return getViewDelegate();
    }

    @Override
    public HybridAdapter createAdapter() {
        return createAccountAdapter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    /**
     * show/hide fragment transactions do not call onResume, so the same refresh is repeated here
     * for the moment the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            LogManager.uploadAppAction("account_click");
            getViewDelegate().updateWidget();
            ((AccountPresenter)getTypedPresenter()).refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, so a hidden tab resuming with its activity neither logs nor
        // refreshes.
        if(!isHidden()){
            LogManager.uploadAppAction("account_click");
            getViewDelegate().updateWidget();
            ((AccountPresenter)getTypedPresenter()).refresh();
        }
    }

    public AccountAdapter createAccountAdapter() {
        // Rows are told apart by their title string resource. Rows that need an account act only
        // when isLoggedIn is true and otherwise do nothing here. Share, FAQ, contact us and wish
        // list have no such check.
        return new AccountAdapter(context, getTypedPresenter(), (view, data, position) -> {
            switch (data.getItemTitle()) {
                case R.string.share_with_friends:
                    getViewDelegate().getSharedDialog().show(getAppcompatActivity());
                    break;
                case R.string.account_online:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn())
                        openActivity(WebServiceActivity.class);
                    break;

                case R.string.faq:
                    // The FAQ page opens in the simple web activity, with the app's common query
                    // parameters added to its URL and the FAQ string as its title.
                    SimpleWebActivity.startWithUrl(getContext(), AppInfoUtils.appendCommonParams("https://www.store.example/src/html/faq.html?type=2"), getString(R.string.faq));
                    break;
                case R.string.contact_us:
                    ARouter.getInstance().build("/app/contact/us").navigation();
                    break;
                case R.string.wish_list:
                    openFragment(new MainWishListFragment());
                    break;
                case R.string.my_address_book:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn())
                        openActivity(AddressActivity.class);
                    break;
                case R.string.my_coupon:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn())
                        ARouter.getInstance().build("/order/coupon/mine").navigation(getActivity());
                    break;
                case R.string.unpaid:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        // order_status selects the starting tab of the orders screen: 1 for
                        // unpaid, 2 for preparing, 3 for shipped and 0 for all orders.
                        bundle.putInt("order_status", 1);
                        openActivity(OrderMainActivity.class, bundle);
                    }
                    break;
                case R.string.preparing:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("order_status", 2);
                        openActivity(OrderMainActivity.class, bundle);
                    }
                    break;
                case R.string.shipped:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("order_status", 3);
                        openActivity(OrderMainActivity.class, bundle);
                    }
                    break;
                case R.string.my_orders:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("order_status", 0);
                        openActivity(OrderMainActivity.class, bundle);
                    }
                    break;
                case R.string.my_review:
                    if (((AccountPresenter) getTypedPresenter()).isLoggedIn()) {
                        openActivity(ReviewMineActivity.class);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    public ViewDelegateFragmentAccount getViewDelegate() {
        return (ViewDelegateFragmentAccount) super.getDelegate();
    }

    protected AccountPresenter newAccountPresenter() {
        return new AccountPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog is shown from this fragment's activity, so results that come back here
        // are handed to it to finish the share.
        getViewDelegate().getSharedDialog().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the delegate's photo transaction after the base
        // class has handled them.
        getViewDelegate().getPhotoTransaction().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
