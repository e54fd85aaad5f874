/*
 * Groups the MVP interfaces for the personal center screen. The Model fetches user info,
 * per-status order counts and a message count as RxJava Observables, and uploads avatar bytes. The
 * Presenter is what the view calls to refresh, upload an avatar and read login state, order counts
 * and messages. The View receives the avatar URL and lends the presenter its share dialog and
 * photo helper. Adapter and Scope declare no methods.
 */
package hk.velvenia.appollo.contract;

import android.support.design.widget.AppBarLayout;

import com.baozi.widget.ShareDialogFragment;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.bean.BasicMessage;

import hk.velvenia.appollo.bean.order.EveryOrderCount;
import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.common.mvp.IView;
import hk.velvenia.appollo.ui.support.PhotoTransaction;

import io.reactivex.Observable;

import java.util.List;

/**
 * description:个人中心业务契约类
 */

public class AccountContract {

    /**
     * Implementers must also supply onOffsetChanged, because this interface inherits
     * AppBarLayout.OnOffsetChangedListener.
     */
    public interface View extends IView, AppBarLayout.OnOffsetChangedListener {
        /**
         * 更新用户头像信息
         * @param headUrl 头像路径
         */
        void updateUserIcon(String headUrl);

        /**
         * 获取分享弹窗
         * @return 分享弹窗
         */
        ShareDialogFragment getSharedDialog();

        /**
         * 获取图片处理
         */
        PhotoTransaction getPhotoTransaction();
    }

    /**
     * The four order-count getters, isLoggedIn and getMessages are synchronous and return plain
     * ints, a boolean and a list rather than Observables.
     */
    public interface Presenter {

        /**
         * 刷新数据
         */
        void refresh();

        /**
         * 上传用户头像
         * @param headImageByte 头像数据
         */
        void uploadIcon(byte[] headImageByte);

        /**
         * 是否登陆
         * @return true，已经登陆，否则未登录
         */
        boolean isLoggedIn();

        /**
         * 获取待支付订单数
         */
        int getWaitPayCount();

        /**
         * 获取待发货订单数
         */
        int getWaitDeliverCount();

        /**
         * 获取待收货订单数
         */
        int getWaitReceiveCount();

        /**
         * 获取待评价订单数
         */
        int getWaitCommentCount();

        /**
         * 获取消息列表
         * @return 消息列表
         */
        List<BasicMessage> getMessages();

    }

    /**
     * getOrderCount and getMessageCount take their request arguments bundled in a SimpleParams
     * object, while getUserInfo takes none.
     */
    public interface Model<M> extends IModel<M> {

        /**
         * 获取个人中心个人信息接口
         * @return 个人信息
         */
        Observable<UserInfo> getUserInfo();

        /**
         * 上传用户头像数据
         * @param bytes 图像二进制数据
         */
        Observable<String> uploadIcon(byte[] bytes);

        /**
         * 获取用户不同状态订单数目
         * @param simpleParams 参数对象
         * @return 用户不同状态订单数目
         */
        Observable<EveryOrderCount> getOrderCount(SimpleParams simpleParams);

        /**
         * 获取系统消息数
         * @param simpleParams 参数对象
         * @return 消息数
         */
        Observable<Integer> getMessageCount(SimpleParams simpleParams);

    }

    /**
     * Adapter and Scope are empty here and add nothing to implement.
     */
    public interface Adapter {
    }

    public interface Scope {
    }
}
