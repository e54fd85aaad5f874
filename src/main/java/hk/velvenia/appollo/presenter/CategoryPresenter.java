/*
 * Feeds the category screen's sub-list. Selecting a top-level category flattens its children and
 * grandchildren into the CategorySubAdapter, and the error hooks switch the view to its empty
 * state. On creation it subscribes to two RxBus event codes: one carries a selected tip that is
 * stored and shown in the search view, the other only redraws the list. Both subscriptions are
 * disposed in onDestroy.
 */
package hk.velvenia.appollo.presenter;

import android.os.Parcelable;

import com.aldevo.rx_retrofit_network.location.rxbus.ActionEvent;
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;

import hk.velvenia.appollo.adapter.category.CategorySubAdapter;
import hk.velvenia.appollo.bean.category.CategoryChild;
import hk.velvenia.appollo.bean.category.CategoryGrandChild;
import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.common.mvp.base.BaseMvpPresenter;
import hk.velvenia.appollo.contract.CategoryContract;
import hk.velvenia.appollo.goods.bean.GoodsHomeBean;
import hk.velvenia.appollo.model.CategoryModel;
import hk.velvenia.appollo.ui.fragment.CategoryFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends BaseMvpPresenter<CategoryFragment, CategoryInfo> implements CategoryContract.Presenter {
    /**
     * Both are assigned in onCreate, and onDestroy disposes them, so onCreate must have run first.
     */
    private Disposable eventSubscription, refreshSubscription;
    private GoodsHomeBean.Tips.ListBean selectedTip;

    @Override
    public void onCreate() {
        model = new CategoryModel(this);
        subscribeEvents();
    }

    private void subscribeEvents(){
        // Code 1001 carries an ActionEvent whose payload is cast to a tips item. The latest item
        // is kept for getTipsItem, and the search view is redrawn to show it.
        eventSubscription = RxBus.getInstance()
                .toCodedObservable(1001, ActionEvent.class)
                .subscribe((Consumer<ActionEvent>) actionEvent -> {
                    if(mView != null && !mView.isViewDestroyed()) {
                        selectedTip = (GoodsHomeBean.Tips.ListBean) actionEvent.getPayload();
                        mView.getViewDelegate()
                                .updateSearchView();
                    }
                });
        // Code 301 carries an Integer whose value is ignored; its arrival only redraws the
        // sub-list.
        refreshSubscription = RxBus.getInstance().toCodedObservable(301, Integer.class)
                .subscribe((Consumer<Integer>) integer -> {
                    if(mView != null && !mView.isViewDestroyed()) {
                        ((CategorySubAdapter) mView.getAdapter()).notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void selectCategory(CategoryInfo category) {
        ((CategorySubAdapter)mView.getAdapter()).clear();

        // The list is cleared first, then refilled in display order. Each child is followed by its
        // own grandchildren, and each grandchild records the top-level category id as its
        // grandparent.
        List<Parcelable> items = new ArrayList<>();
        Integer id = category.getCategoryId();
        List<CategoryChild> child = category.getCategoryChild();
        // A category with no children leaves the sub-list empty.
        if(child != null){
            for(CategoryChild ch : child){
                items.add(ch);
                List<CategoryGrandChild> grandItems = ch.getCategoryChild();
                for(CategoryGrandChild c : grandItems){
                    c.setGrandParentId(id);
                    items.add(c);
                }
            }
        }
        ((CategorySubAdapter)mView.getAdapter()).addData(items);
    }

    @Override
    public GoodsHomeBean.Tips.ListBean getTipsItem() {
        return selectedTip;
    }

    @Override
    protected void onGenericError() {
        // Unlike the network and empty cases, a generic error also puts the adapter into its error
        // state.
        if(mView != null && !mView.isViewDestroyed()) {
            mView.getViewDelegate()
                    .updateEmptyView(true);
            ((CategorySubAdapter) mView.getAdapter()).showError();
        }
    }

    @Override
    protected void onNetworkError() {
        if(mView != null && !mView.isViewDestroyed()) {
            mView.getViewDelegate()
                    .updateEmptyView(true);
        }
    }

    @Override
    protected void onEmptyError() {
        if(mView != null && !mView.isViewDestroyed()) {
            mView.getViewDelegate()
                    .updateEmptyView(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventSubscription.dispose();
        refreshSubscription.dispose();
    }
}
