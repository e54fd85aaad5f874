/*
 * Deprecated contract: a view with goods, empty and loading states, and an empty presenter.
 */
package hk.velvenia.appollo.contract;

@Deprecated
public class AddOnContract {
    public interface IView {
        void showGoods();
        void showEmpty();
        void showLoading();
    }

    public interface IPresenter {

    }
}
