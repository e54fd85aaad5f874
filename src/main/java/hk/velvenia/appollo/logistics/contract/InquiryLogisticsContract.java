/*
 * Groups the interfaces of the logistics inquiry screen: the model that fetches records, the
 * activity-side Scope and Presenter, the per-tab SubPresenter that builds headers, the tab View,
 * and the list Adapter.
 */
package hk.velvenia.appollo.logistics.contract;

import hk.velvenia.appollo.common.mvp.IModel;
import hk.velvenia.appollo.logistics.bean.LogisticsHeader;

import java.util.List;

public abstract class InquiryLogisticsContract {

    //Model

    /** 物流界面的数据交互中间人, 提供具体逻辑操作 */
    public interface Model<M> extends IModel<M> {

    }

    //Scope

    public interface Scope {
        /**
         * Implementations receive true when a load starts and false once it has finished.
         */
        void setRefreshing2(boolean refreshing);
    }

    //SubPresenter

    public interface SubPresenter<M> {
        LogisticsHeader createHeader(M logistics);
    }

    //Presenter

    public interface Presenter {
        void readIntentExtras();

        void loadLogistics();
    }

    //View
    public interface View<M> {

        void setupCustomTab(List<M> logisticList);

        void removeAllCustomTab();

        String[] createTabHosts(List<M> logisticList);
    }

    public interface Adapter {
        /** 设置 header 数据 */
        void setHeader(LogisticsHeader header);
        /** 设置需要显示的物流内容角标 */
        void setSelectedIndex(int index);
    }

}
