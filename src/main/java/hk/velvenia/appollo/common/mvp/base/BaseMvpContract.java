/*
 * Groups the interfaces a list page implements under one name. Model fetches lists, View handles
 * clicks, Scope adds adapter access, load requests, the data callback and the refresh indicator.
 * Presenter and Adapter only rename IPresenter and IAdapter. BaseMvpFragment implements Scope.
 */
package hk.velvenia.appollo.common.mvp.base;

import hk.velvenia.appollo.common.mvp.IAdapter;
import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.common.mvp.IPresenter;
import hk.velvenia.appollo.common.mvp.IScope;
import hk.velvenia.appollo.common.mvp.IView;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;

import java.util.List;

/**
 * @Name BaseMvpContract
 * @Describe 类的描述：Mvp抽象类规范
 */
public abstract class BaseMvpContract
{
    /**
     * Model规范的定义
     * @param <M>
     */
    public interface Model<M> extends IModel<M>
    {

    }

    /**
     * View规范的定义
     */
    public interface View extends IView
    {

    }

    /**
     * Scope的定义
     * @param <M>
     */
    public interface Scope<M> extends IScope
    {
        /**
         * 获取Adapter
         */
        HybridAdapter getAdapter();

        /**
         * 请求数据
         * @param action 行为
         */
        void onLoadState(int action);

        /**
         * 请求数据的回调
         * @param data 数据
         * @param action 行为
         */
        void onDataLoaded(List<M> data, int action);

        /**
         * 设置刷新状态
         */
        @Override
        void setRefreshing2(boolean isRefreshing);
    }

    /**
     * Adds nothing to IPresenter; loadPage and onVisibilityChanged are the whole contract.
     */
    public interface Presenter extends IPresenter
    {

    }

    public interface Adapter<M> extends IAdapter<M>
    {

    }
}
