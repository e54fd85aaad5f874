/*
 * Adapter base that forwards each item click, with its view, item and extra arguments, to a
 * callback given at construction.
 */
package hk.velvenia.appollo.common.mvp.base;

import android.content.Context;
import android.view.View;

import com.baozi.mvp.presenter.BasePresenter;

import hk.velvenia.appollo.common.mvp.IAdapter;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickCallback;

/**
 * @desc Adapter基类 实现
 */
public abstract class BaseMvpAdapter<M> extends HybridAdapter<M> implements IAdapter<M> {

    /**
     * Item 点击监听
     */
    private OnItemClickCallback<M> clickCallback;

    /**
     * Private, so every subclass must go through the constructor that takes a callback.
     */
    private BaseMvpAdapter(Context context, BasePresenter presenter) {
        super(context, presenter);
    }

    public BaseMvpAdapter(Context context, BasePresenter presenter, OnItemClickCallback<M> clickCallback) {
        this(context, presenter);
        this.clickCallback = clickCallback;
    }

    /**
     * item 点击 回调
     */
    @Override
    public void onItemClick(View view, M m, Object... args) {
        // A null callback makes clicks do nothing.
        if(clickCallback != null) {
            clickCallback.onItemClicked(view, m, args);
        }
    }
}
