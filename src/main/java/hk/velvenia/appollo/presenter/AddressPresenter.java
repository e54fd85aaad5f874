/*
 * Keeps the loaded addresses, the last loaded page, the page count and a loading flag, and hands
 * AddressActivity the whole list after each page. onRefreshData reloads from page 1, which
 * replaces the list, and loadNextPage appends the next page. setDefault and deleteAddress show a
 * loading view, post the change and reload on success; on failure they hide the loading view and
 * leave the error to JObserver.
 */
package hk.velvenia.appollo.presenter;

import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.baozi.constants.ApiConstant;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JApiImpl;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.google.gson.reflect.TypeToken;
import com.talratra.library.resource.bean.Page;
import com.talratra.library.resource.bean.address.Address;

import hk.velvenia.appollo.ui.activity.address.AddressActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of the address book: loads the user's addresses page by page, makes one the default
 * and deletes one. After a change the list is loaded again from its first page.
 */
public class AddressPresenter extends JBasePresenter<AddressActivity> {

    private final List<Address> addresses = new ArrayList<>();
    /**
     * page and pages start at 0, so loadNextPage does nothing until a first page has loaded.
     */
    private int page;
    private int pages;
    private boolean loading;

    @Override
    public void onRefreshData() {
        loadPage(1);
    }

    /**
     * Loads the page after the last one shown, unless it was the last page or a page is loading.
     */
    public void loadNextPage() {
        // The loading flag keeps a repeated trigger from asking for the same page twice.
        if (!loading && page < pages) {
            loadPage(page + 1);
        }
    }

    private void loadPage(int pageNum) {
        // Cleared on both success and error, so loadNextPage can try again after a failed page.
        loading = true;
        JApiImpl.getApi().basePost("v1/userGoodsReceipt/list", JParams.create().putP("pageNum", pageNum))
                .compose(new NetWorkTransformer<>())
                .map(json -> JSONFactory.<Page<Address>>fromJson(json, new TypeToken<Page<Address>>() {
                }.getType()))
                .subscribe(new JObserver<Page<Address>>(this) {
                    @Override
                    public void onSuccess(Page<Address> result) {
                        loading = false;
                        // Page 1 replaces the list, so a reload after a change shows no stale
                        // rows.
                        if (pageNum == 1) {
                            addresses.clear();
                        }
                        if (result.getLists() != null) {
                            addresses.addAll(result.getLists());
                        }
                        // page advances only on success, so a failed page is asked for again with
                        // the same number.
                        page = pageNum;
                        // Without a page count the list is taken as complete.
                        pages = result.getPages() == null ? pageNum : result.getPages();
                        // Example: after page 2 of 3 the view is told that more remain; after page
                        // 3 of 3, that none do.
                        mView.showAddresses(addresses, page < pages);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        loading = false;
                        // A server error is only told as a toast, so the list shows again under
                        // it; any other failure shows the error page.
                        mView.hideLoading();
                        super.onError(e);
                    }
                });
    }

    public void setDefault(int id) {
        mView.showLoading();
        JApiImpl.getApi().basePost(ApiConstant.receiptSetDefaultPath, JParams.create().putP("id", id))
                .compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        // Reloading replaces the rows with the server's, so the new default shows
                        // as the server marks it.
                        onRefreshData();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoading();
                        super.onError(e);
                    }
                });
    }

    public void deleteAddress(int id) {
        mView.showLoading();
        // The server takes an array of ids, so the one id goes as a one-element list.
        JApiImpl.getApi().basePost("v1/userGoodsReceipt/delete", JParams.create().putP("deleteIdArr", Collections.singletonList(id)))
                .compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        onRefreshData();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoading();
                        super.onError(e);
                    }
                });
    }
}
