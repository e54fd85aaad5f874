package hk.velvenia.appollo.common.mvp;

/**
 * @desc Presenter接口
 *      所有实现这个接口的相关类都需要实现相关的方法
 *      主要目的:
 *          1. 将数据请求和分页行为转移给Presenter以减轻UI Scope 实现的负担
 */
public interface IPresenter {
    /**
     * 请求一页数据
     * @param action 行为
     */
    void loadPage(int action);

    /**
     * 当前页面可见性变化时回调
     */
    void onVisibilityChanged(boolean desiredVisible);
}
