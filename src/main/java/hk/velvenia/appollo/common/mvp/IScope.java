package hk.velvenia.appollo.common.mvp;

import android.app.Activity;

import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.view.UIView;
import com.talratra.library.resource.widget.dialog.LoadingDialog;

/**
 * @desc Scope 为实现了V层特定接口的视图界面
 *      被Scope约束的条件, 必须有Presenter
 */
public interface IScope extends UIView {

    /**
     * 获取相关Presenter
     */
    BasePresenter getPresenter();

    /**
     * 查找View
     */
    <A> A findView(int id, Object... argus);

    /**
     * 设置是否有刷新动画
     * @param isRefreshing 是否刷新
     */
    void setRefreshing2(boolean isRefreshing);

    /**
     * 刷新页面重新请求数据
     */
    void refreshData();

    /**
     * 获取Context
     */
    Activity getActivityContext();

    /**
     * show Loading Dialog
     */
    LoadingDialog getLoadingDialog();

    /**
     * Hides the dialog returned by getLoadingDialog, which also shows it.
     */
    void dismissLoadingDialog();

}
