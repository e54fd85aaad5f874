/*
 * Shows the browsing-history list on TreeLoadActivity, which loads it through GoodsHistoryModel as
 * a two-span grid. initView sets the empty-state item, then listens on RxBus for GoodsHistoryItem
 * events posted under code 3000. Each event asks GoodsHistoryModel to delete that product's
 * history, and the list drops the item only after that call emits.
 */
package hk.velvenia.appollo.goods.ui.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.baozi.frame.TreeLoadActivity
import com.baozi.frame.TreeLoadAnnotation
import com.baozi.location.JObserver
import com.baozi.widget.GoShoppingItem
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.item.goods.GoodsHistoryItem

@TreeLoadAnnotation(loadModel = GoodsHistoryModel::class, spanSize = 2)
@Route(path = "/goods/history")
class GoodsHistoryAt : TreeLoadActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        toolbarHelper.setTitle(R.string.history)
        jLoadDataPresenter.loadWrapper.setEmptyItem(GoShoppingItem(R.string.empty_history, R.mipmap.ic_empty_history))
        // The code 3000 must match the one used when posting GoodsHistoryItem. The bus listener
        // passes notifyNetError = false, while the delete call uses JObserver's default.
        RxBus.getInstance()
            .toCodedObservable(3000, GoodsHistoryItem::class.java)
            .subscribe(JObserver(presenter = mPresenter, notifyNetError = false, onNextConsumer = { item ->
                GoodsHistoryModel.deleteHistory(item.data.productId)
                    .subscribe(JObserver(presenter = mPresenter, onNextConsumer = {
                        // remove the deleted entry from the list once the server confirms
                        jLoadDataPresenter.loadWrapper.itemManager.removeItem(item)
                    }))
            }))
    }
}
