package hk.velvenia.appollo.common.mvp;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.baozi.mvp.view.UIView;

/**
 * @desc
 *  接口设计 IDelegate:
 *      View层代理统一实现的接口
 */
public interface IDelegate {

    /**
     * 初始化组件
     */
    void initWidget();

    /**
     * 页面回收时调用
     */
    void onDestroyView();

    /**
     * 设置页面的监听器
     */
    void setListener();

    /**
     * 更新页面
     */
    void updateWidget();

    /**
     * 获取Root View
     */
    View getRootView();

    /**
     *
     * @return 获取当前界面的资源
     */
    Resources getResources();
    /**
     *
     * @param id 获取当前界面 String 字符串
     */
    String getString(int id);

    /**
     *
     * @param id 获取当前界面 String 字符串
     * @param args 格式化参数
     */
    String getString(int id, Object... args);

    /**
     * 获取当前Toolbar
     */
    Toolbar getToolbar();

    /**
     * UIView 用来辅助View Delegate实现更加灵活的功能
     */

    UIView getUIView();
}
