/*
 * Fetches flash-sale data with POST requests and turns an activity's paged SKU list into tree
 * items for a paging loader. loadModel hands each page request to loadMinorList, which posts the
 * page number and activityId and parses the reply. Its SKU list is then mapped into FlashSaleItem
 * rows.
 */
package hk.velvenia.appollo.goods.model.flashsale

import com.baozi.frame.JLoadModel
import com.baozi.location.JApiImpl
import com.baozi.location.JParams
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer

import hk.velvenia.appollo.goods.bean.GoodsMinorListBean
import hk.velvenia.appollo.goods.bean.flash.FlashSaleBean
import hk.velvenia.appollo.goods.item.flash.FlashSaleItem

import io.reactivex.Observable

/**
 * Description :限时购
 */
class FlashSaleMode(val activityId : Int?=0) : JLoadModel<com.baozi.treerecyclerview.item.TreeItem<*>> {

    companion object {
        fun getFlashSales(flag : Int?=0) = JApiImpl.getApi()
                .basePost("ablActivLimitedTime/noactk/list", JParams.create().putP("flag", flag))
                .compose(JsonParesTransformer(FlashSaleBean::class.java))
                .onErrorReturn { FlashSaleBean(arrayListOf()) }
    }

    override fun loadModel(page: Int, pageSize: Int, refresh: Boolean) = loadMinorList(page, pageSize, refresh)

    fun loadMinorList(page: Int, pageSize: Int, refresh: Boolean) =
            JApiImpl.getApi().basePost("ablActiv/minorList", JParams.create().putP("pageNum", page).putP("activityId", activityId))
                    .compose(JsonParesTransformer(GoodsMinorListBean::class.java))
                    .flatMap {
                        // Each ablActivitySkuList entry becomes one FlashSaleItem.
                        val data = ItemHelperFactory.createTreeItemList(it.ablActivitySkuList, FlashSaleItem::class.java, null)
                        Observable.just(data)
                    }
}
