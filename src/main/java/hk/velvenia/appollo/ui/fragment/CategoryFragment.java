/*
 * Shows the category browser. The presenter's category list arrives in onDataLoaded, which stops
 * the refresh indicator, fills the classify list, marks the first category selected and passes it
 * to the presenter. An empty or null result shows the error state in the sub-category adapter.
 * Banner taps in that adapter log an event and then route by the banner data. Each time the
 * fragment is shown again, the search view is updated.
 */
package hk.velvenia.appollo.ui.fragment;

import android.os.Bundle;

import com.baozi.log.LogManager;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.category.CategorySubAdapter;
import hk.velvenia.appollo.bean.category.AblCategoryBannerDetailDtoList;
import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpFragment;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.contract.CategoryContract;
import hk.velvenia.appollo.presenter.CategoryPresenter;
import hk.velvenia.appollo.route.CategoryRoute;
import hk.velvenia.appollo.ui.delegate.ViewDelegateFragmentCategory;

import java.util.HashMap;
import java.util.List;

@DelegateClass(value = ViewDelegateFragmentCategory.class)
public class CategoryFragment extends BaseMvpFragment<CategoryPresenter, HybridAdapter, CategoryInfo> implements CategoryContract.Scope<CategoryInfo> {

    @Override
    public ViewDelegateRecyclerView getDelegate() {
        // Returns the same delegate as getViewDelegate, cast to the category type.
        return getViewDelegate();
    }

    /**
     * The adapter is built by createCategorySubAdapter, so it is always a CategorySubAdapter,
     * which onDataLoaded relies on when casting.
     */
    @Override
    public HybridAdapter createAdapter() {
        return createCategorySubAdapter();
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return newPresenter();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The search view is refreshed only when the fragment becomes visible.
        if (!hidden) {
            getViewDelegate().updateSearchView();
        }
    }

    @Override
    public void onDataLoaded(List data, int type) {
        // Refreshing stops whether or not data arrived.
        setRefreshing(false);
        if (data != null && data.size() > 0) {
            getViewDelegate().updateClassifyView(data);
            // The first category is the default choice, so it is marked selected before the
            // presenter is told about it.
            CategoryInfo category = (CategoryInfo) data.get(0);
            category.setSelect(true);
            getTypedPresenter().selectCategory(category);
        } else {
            ((CategorySubAdapter) getAdapter()).showError();
        }
    }

    public CategorySubAdapter createCategorySubAdapter() {
        return new CategorySubAdapter(context, getTypedPresenter(), (view, item, args) -> {
            switch (view.getId()) {
                // The click is logged with an empty parameter map before routing, so the event is
                // recorded even if routing fails.
                case R.id.iv_category_banner:
                    LogManager.upload(LogManager.buildAppEvent("category_banner_click", new HashMap<>()));
                    CategoryRoute.route((AblCategoryBannerDetailDtoList) item);
                    break;
            }
        });
    }

    /**
     * Casts the base delegate to the category delegate named in the DelegateClass annotation.
     */
    public ViewDelegateFragmentCategory getViewDelegate() {
        return (ViewDelegateFragmentCategory) super.getDelegate();
    }

    protected CategoryPresenter newPresenter() {
        return new CategoryPresenter();
    }
}
