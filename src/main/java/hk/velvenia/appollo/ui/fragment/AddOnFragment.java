/*
 * A deprecated add-on goods screen that switches among three views, so that exactly one of the
 * goods list, the empty text and the loading view is visible. initView must run before any show
 * method because the view fields are set there.
 */
package hk.velvenia.appollo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baozi.mvp.base.BaseFragment;
import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.contract.AddOnContract;
import hk.velvenia.appollo.presenter.AddonPresenter;

@Deprecated
public class AddOnFragment extends BaseFragment implements AddOnContract.IView {
    public RecyclerView goodsRecyclerView;
    public TextView emptyView;
    public View loadingView;

    /**
     * Attaches the given arguments before the fragment is returned, so the caller's bundle is
     * available once it is attached.
     */
    public static AddOnFragment newInstance(Bundle args) {
        AddOnFragment addOnFragment = new AddOnFragment();
        addOnFragment.setArguments(args);
        return addOnFragment;
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout._fragment_add_on;
    }

    @Override
    protected BasePresenter createBasePresenter() {
        return newAddonPresenter();
    }

    /**
     * Overridable factory, so a subclass can provide its own presenter.
     */
    protected AddonPresenter newAddonPresenter() {
        return new AddonPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        goodsRecyclerView = (RecyclerView)findView(R.id.add_on_goods_recycler_view);
        emptyView = (TextView)findView(R.id.add_on_goods_tv_empty);
        loadingView = findView(R.id.layout_loading);
    }

    /**
     * Shows the goods list and hides the loading view.
     */
    @Override
    public void showGoods() {
        goodsRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Hides the list and the loading view and shows the empty text.
     */
    @Override
    public void showEmpty() {
        goodsRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

    }

    /**
     * Hides the list and the empty text while the goods are loading.
     */
    @Override
    public void showLoading() {
        goodsRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
