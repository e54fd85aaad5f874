/*
 * Callbacks for a list refresh and for a change to another page.
 */
package hk.velvenia.appollo.listener;

public interface FragmentListener {

    /**
     * 列表刷新
     */
    void onFragmentRefresh();

    /**
     * 页面变化
     */
    void onFragmentPageChanged(int page);

}
