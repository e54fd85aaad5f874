/*
 * Presenter for the account screen. It keeps per-status order counts and a pending count for the
 * view's getters, and reloads the account item list when those counts change. refresh fetches the
 * counts from the model when an access token exists; otherwise it zeroes them and reloads the
 * items directly. statusCounts holds the last values seen, keyed 1 to 4, and is compared with each
 * fetch so items reload only on change. A bus event with code 401 also triggers a reload until
 * onDestroy disposes that subscription.
 */
package hk.velvenia.appollo.presenter;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.location.JObserver;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;
import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.library.resource.toast.ToastUtils;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.AccountAdapter;
import hk.velvenia.appollo.bean.home.AccountBean;
import hk.velvenia.appollo.bean.order.EveryOrderCount;
import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.contract.AccountContract;
import hk.velvenia.appollo.model.AccountModel;
import hk.velvenia.appollo.ui.fragment.AccountFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AccountPresenter extends BaseMvpPresenter<AccountFragment, AccountBean> implements AccountContract.Presenter {
    /**
     * Read once in onCreate and shown as a toast by isLoggedIn when the user is logged out.
     */
    private String loginHint;
    private int unpaidCount;
    private int preparingCount;
    private int shippedCount;
    private int pendingCount;
    /**
     * Keys 1 unpaid, 2 preparing, 3 shipped, 4 pending; get returns 0 for a missing key, so a
     * first fetch whose counts are all zero does not reload.
     */
    private SparseIntArray statusCounts;
    /**
     * Re-read from the local database on each loadAccountItems and returned as-is by getMessages.
     */
    private List<BasicMessage> messages;
    private Disposable busSubscription;

    @Override
    public void onCreate() {
        // The model must exist before registerBus, because the bus callback calls
        // loadAccountItems, which uses it.
        model = new AccountModel(this);
        loginHint = getString(R.string.account_login_hint);
        statusCounts = new SparseIntArray();
        registerBus();
    }

    @Override
    public void onRefreshData() {
        loadAccountItems();
    }

    private void registerBus() {
        busSubscription = RxBus.getInstance()
                .toCodedObservable(401, Integer.class)
                .compose(new SimpleTransformer())
                .subscribe(data -> {
                    // Events that arrive after the view is gone are dropped.
                    if (mView == null || mView.isViewDestroyed())
                        return;
                    if (data != null) {
                        loadAccountItems();
                    }
                });
    }

    private void loadPendingCount() {
        SimpleParams params = SimpleParams.create();
        params.putP("userId", BaseApplication.getString("userId", ""));
        ((AccountModel) model).getMessageCount(params).subscribe(new JObserver<Integer>(AccountPresenter.this, true) {
            @Override
            public void onResult(Integer result) {
                if (mView == null || mView.isViewDestroyed())
                    return;
                if (result != null) {
                    pendingCount = Integer.parseInt(result.toString());
                    // The comparison must run before the put so it sees the old value, e.g. stored
                    // 2 and fetched 3 reloads the items and then stores 3.
                    if (isPendingCountChanged())
                        loadAccountItems();
                    statusCounts.put(4, pendingCount);
                }
            }
        });
    }

    private boolean isPendingCountChanged() {
        return statusCounts.get(4) != pendingCount;
    }

    private void loadOrderCounts() {
        SimpleParams params = SimpleParams.create();
        params.putP("userId", BaseApplication.getString("userId", ""));
        ((AccountModel) model).getOrderCount(params).subscribe(new JObserver<EveryOrderCount>(AccountPresenter.this, true) {
            @Override
            public void onResult(EveryOrderCount result) {
                if (mView == null || mView.isViewDestroyed())
                    return;
                if (result != null) {
                    unpaidCount = result.getUnpaidCount();
                    preparingCount = result.getPreparingCount();
                    shippedCount = result.getShippedCount();
                    // A reload happens if any one of the three counts differs from the stored
                    // value.
                    if (isOrderCountsChanged())
                        loadAccountItems();
                    statusCounts.put(1, unpaidCount);
                    statusCounts.put(2, preparingCount);
                    statusCounts.put(3, shippedCount);
                }
            }
        });
    }

    private boolean isOrderCountsChanged() {
        return statusCounts.get(1) != unpaidCount ||
                statusCounts.get(2) != preparingCount ||
                statusCounts.get(3) != shippedCount;
    }

    private void loadAccountItems() {
        messages = MessageDBManager.instance.getMessagesByType(3);
        model.fetchData(SimpleParams.create()).subscribe(new JObserver<List<AccountBean>>(AccountPresenter.this, true) {
            @Override
            public void onResult(List<AccountBean> result) {
                if (mView == null || mView.isViewDestroyed())
                    return;
                // An empty result leaves the adapter showing its previous data.
                if (!result.isEmpty())
                    ((AccountAdapter) mView.getAdapter()).setData(result);
            }
        });
    }

    @Override
    public void refresh() {
        if (!TextUtils.isEmpty(AppInfoUtils.getAccessToken())) {
            loadPendingCount();
            loadOrderCounts();
        } else {
            // statusCounts is left unchanged here; the items reload unconditionally so the view
            // reads the zeroed getters.
            unpaidCount = 0;
            preparingCount = 0;
            shippedCount =0;
            pendingCount = 0;
            loadAccountItems();
        }
    }

    @Override
    public void uploadIcon(byte[] datas) {
        ((AccountModel) model).uploadIcon(datas)
                .flatMap(o -> ((AccountModel) model).getUserInfo())
                .subscribe(new JObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        super.onNext(userInfo);
                        String head = userInfo.getHeadPortrait();
                        if (!TextUtils.isEmpty(head)) {
                            // Appending the current milliseconds gives each upload a distinct URL
                            // string, even when the server path is the same.
                            head = head.concat("?" + System.currentTimeMillis());
                            // 保存普通信息
                            MVPApplication.saveString("head", head);
                            mView.getViewDelegate().updateUserIcon(head);
                        }
                    }
                });
    }

    @Override
    public boolean isLoggedIn() {
        boolean isLoggedIn = AppInfoUtils.isLoggedIn();
        if (!isLoggedIn) {
            ToastUtils.show(loginHint);
        }
        return isLoggedIn;
    }

    @Override
    public int getWaitPayCount() {
        return unpaidCount;
    }

    @Override
    public int getWaitDeliverCount() {
        return preparingCount;
    }

    @Override
    public int getWaitReceiveCount() {
        return shippedCount;
    }

    @Override
    public int getWaitCommentCount() {
        return pendingCount;
    }

    @Override
    public List<BasicMessage> getMessages() {
        return messages;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the subscription made in onCreate so bus events stop reaching this presenter.
        busSubscription.dispose();
    }

}
