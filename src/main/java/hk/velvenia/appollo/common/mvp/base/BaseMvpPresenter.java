/*
 * Drives paged list loading for a fragment. loadPage decides whether a request may go out,
 * requestPage subscribes the model's fetch to an observer from createObserver, and that observer
 * either hands the list to the fragment or maps the error to adapter states. The page counter, the
 * last requested page, the loading flag and a refresh counter are shared across these steps.
 * Together they block duplicate load-more calls and drop load-more answers that a refresh
 * overtook. Only onVisibilityChanged moves to the next page, and it also shows or hides the
 * footer.
 */
package hk.velvenia.appollo.common.mvp.base;

import android.support.v7.widget.RecyclerView;

import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.baozi.mvp.view.UIView;
import com.aldevo.rx_retrofit_network.location.SimpleParams;

import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.common.mvp.IPresenter;
import hk.velvenia.appollo.common.ui.holder.FooterViewHolder;

import io.reactivex.Observer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseMvpPresenter<T extends BaseMvpFragment, M> extends JBasePresenter<T> implements
        IPresenter {

    /**
     * Modes for loadPage: INIT and REFRESH take the same path and restart at page 1, while
     * LOAD_MORE continues from the current page.
     */
    protected final static int MODE_INIT = 1;
    public final static int MODE_REFRESH = 2;
    public final static int MODE_LOAD_MORE = 3;

    /**
     * One-based number of the page the next request asks for; reset to 1 on init or refresh and
     * advanced only by onVisibilityChanged.
     */
    protected int page;
    protected IModel<M> model;

    /**
     * True from subscription until the observer handles the answer; a load-more call made
     * meanwhile is ignored.
     */
    protected boolean loading;
    /**
     * Page value at the last request; while it still equals page, the previous page has not been
     * advanced, so load-more shows the footer instead of asking again.
     */
    private int lastRequestPage;
    /**
     * Counts init and refresh requests; each observer compares it with the value it captured to
     * tell whether a refresh started after it.
     */
    private int refreshes;

    @Override
    public void onAttach(UIView view) {
        // Unchecked cast: the attached view must really be of type T.
        attachFragment((T) view);
    }


    public void attachFragment(T fragment) {
        // Attaching first ensures mView is set before the onFragmentReady hook runs.
        super.onAttach(fragment);
        onFragmentReady();
    }

    protected void onFragmentReady() {

    }

    @Override
    public void onRefreshData() {
        // No request is made while the fragment is hidden from the user.
        if (isUserVisible())
            loadPage(MODE_INIT);
    }


    @Override
    public void loadPage(int mode) {
        switch (mode) {
            case MODE_INIT:
            case MODE_REFRESH:
                page = 1;
                refreshes++;
                ((BaseMvpFragment) mView).setRefreshing2(true);
                ((BaseMvpFragment) mView).getAdapter().resetState();
                break;
            case MODE_LOAD_MORE:
                if (!loading) {
                    // Example: page 2 was requested (lastRequestPage 2) and page has not yet moved
                    // to 3, so a second load-more only shows the footer.
                    if (page == lastRequestPage) {
                        showFooter(true);
                        return;
                    }
                } else {
                    return;
                }
                break;
        }
        // Recorded before the request so that a failed request can step it back.
        lastRequestPage = page;
        requestPage(mode);
    }

    protected void requestPage(int mode) {
        // Set before subscribing, so a source that finishes synchronously leaves it cleared.
        loading = true;
        model.fetchData(createParams()).subscribe(createObserver(mode,true));
    }

    protected SimpleParams createParams() {

        return SimpleParams.create();
    }

    protected Observer<List<M>> createObserver(final int mode, final boolean showError) {
        // Only non-load-more requests pass true to JObserver. A load-more answer that a refresh
        // overtook is dropped.
        final int refreshesAtStart = refreshes;
        return new JObserver<List<M>>(this, mode != MODE_LOAD_MORE) {
            @Override
            public void onSuccess(List<M> list) {
                // A load-more result that a refresh overtook is dropped without touching the view.
                if (mode == MODE_LOAD_MORE && refreshesAtStart != refreshes) return;
                // The view may be destroyed by the time the answer arrives.
                if (mView != null && !((BaseMvpFragment) mView).isViewDestroyed()) {
                    ((BaseMvpFragment) mView).onDataLoaded(list, mode);
                }
                loading = false;
            }

            @Override
            public void onError(@NotNull Throwable e) {
                if (mode == MODE_LOAD_MORE && refreshesAtStart != refreshes) return;
                if (mView != null && !((BaseMvpFragment) mView).isViewDestroyed()) {
                    if (showError) {
                        Class clz=e.getClass();
                        // Classes are compared exactly, so subclasses of these exceptions fall
                        // into the generic branch.
                        if(clz.equals(UnknownHostException.class)
                                ||clz.equals(SocketTimeoutException.class)
                                ||clz.equals(ConnectException.class)) {
                            BaseMvpPresenter.this.onNetworkError();
                            ((BaseMvpFragment) mView).getAdapter().showError();
                        } else if(clz.equals(NullPointerException.class)){
                            // An exact NullPointerException is treated as an empty result, so the
                            // empty state is shown instead of an error.
                            BaseMvpPresenter.this.onEmptyError();
                            ((BaseMvpFragment) mView).getAdapter().showEmpty();
                        } else {
                            BaseMvpPresenter.this.onGenericError();
                            super.onError(e);
                        }
                        ((BaseMvpFragment) mView).setRefreshing2(false);
                    }
                    // Stepping back lets the same page be asked for again: page 3 fails,
                    // lastRequestPage drops from 3 to 2, and the next load-more passes the check
                    // in loadPage and requests page 3.
                    lastRequestPage--;
                    loading = false;
                }
            }
        };
    }

    @Override
    public void onVisibilityChanged(boolean isUserVisible) {
        // showFooter runs before the increment, so it still sees the page that just loaded; page
        // then names the next page to request.
        showFooter(isUserVisible);
        page++;
    }

    void showFooter(boolean hasMore) {
        if (hasMore) {
            // Page 1 means the first page just loaded, which gets a blank footer; later pages get
            // an end footer.
            if (page == 1) {
                ((BaseMvpFragment) mView).getAdapter().showFooter(FooterViewHolder.STATE_BLANK);
            } else {
                ((BaseMvpFragment) mView).getAdapter().showFooter(FooterViewHolder.STATE_END);
            }
        } else {
            ((BaseMvpFragment) mView).getAdapter().hideFooter();
            // Once the footer is hidden, a short list may not fill the screen, so a load-more is
            // triggered if the list cannot scroll.
            loadMoreIfAtEnd();
        }
    }

    protected void onGenericError() {
    }

    protected void onNetworkError() {
    }

    protected void onEmptyError() {
        // don't notify
    }

    // when the list can't scroll further down after loading, load the next page
    private void loadMoreIfAtEnd() {
        if (((BaseMvpFragment) mView).getDelegate().getRecyclerView() != null) {
            ((BaseMvpFragment) mView).getDelegate().getRecyclerView().post(() -> {
                // The posted check runs after pending layout, and the view is checked again
                // because it may be destroyed before then.
                if (mView != null && !((BaseMvpFragment) mView).isViewDestroyed() && ((BaseMvpFragment) mView).getDelegate() != null) {
                    RecyclerView mRecyclerView = ((BaseMvpFragment) mView).getDelegate().getRecyclerView();
                    // canScrollVertically(1) returning false means the list cannot scroll further
                    // down.
                    if (mRecyclerView != null && !mRecyclerView.canScrollVertically(1))
                        loadPage(MODE_LOAD_MORE);

                }

            });
        }
    }

    private boolean isUserVisible() {
        return ((BaseMvpFragment) mView).getUserVisibleHint();
    }

}
