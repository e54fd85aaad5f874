/*
 * Turns a tapped home entry or a product reference into an ARouter navigation, packing the target
 * screen's extras into a Bundle. openGoodsDetail always opens the product detail route.
 * openHomeItem reads the entry's string type code, picks the route and extras for that code, and
 * always tags page_from_log as "home_page". A null bean, or a code with no branch such as "9",
 * opens nothing.
 */
package hk.velvenia.appollo.goods.route

import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.bean.GoodsHomeBaseBean

/**
 * The codes are compared with bean.type by string equality, so a numeric type sent as "01" or " 1"
 * matches none of them.
 */
object GoodsMainClickRoute {
    private val productType = "1"
    private val topicTypeTwo = "2"
    private val topicTypeThree = "3"
    private val categoryType = "4"
    private val webType = "5"
    private val couponCenterType = "6"
    private val topicTypeSeven = "7"
    private val couponType = "8"
    private val childCategoryType = "10"
    private val topicTypeEleven = "11"

    /**
     * page_from_log and goods_from are written only when non-null. sku and image_url are always
     * written, even as null. A null productId is stored as 0.
     */
    fun openGoodsDetail(pageFromLog: String? = null, sku:String? = null, imageUrl:String? = "",productId:Int? = 0,goodsFrom: String? = null) {
        var bundle = Bundle()
        pageFromLog?.let {
            bundle.putString("page_from_log", pageFromLog)
        }
        goodsFrom?.let {
            bundle.putString("goods_from", goodsFrom)
        }

        bundle.putString("sku", sku)
        bundle.putString("image_url", imageUrl)
        bundle.putInt("product_id", productId ?: 0)

        ARouter.getInstance()
            .build("/goods/detail")
            .with(bundle)
            .navigation()
    }
    fun openHomeItem(bean: GoodsHomeBaseBean?) {
        if (bean != null) {
            val bundle = Bundle()
            bundle.putString("page_from_log", "home_page")
            // For product, category and child-category codes, content is parsed with toInt, so
            // non-numeric content throws NumberFormatException before any navigation happens.
            when (bean.type) {
                productType -> {
                    bundle.putInt("product_id", bean.content.toInt())
                    bundle.putString("goods_from", "home_page")
                    ARouter.getInstance().build("/goods/detail").with(bundle).navigation()
                }
                categoryType -> {
                    bundle.putInt("category_id", bean.content.toInt())
                    bundle.putString("category_name", bean.title)
                    ARouter.getInstance().build("/goods/category/child").with(bundle).navigation()
                }
                // Code "10" builds exactly the same extras and route as code "4", so both open the
                // child-category screen.
                childCategoryType -> {
                    bundle.putInt("category_id", bean.content.toInt())
                    bundle.putString("category_name", bean.title)
                    ARouter.getInstance().build("/goods/category/child").with(bundle).navigation()
                }
                topicTypeTwo -> {
                    // The topic codes "2", "3", "7" and "11" all open one topic screen, and the
                    // raw code is passed as type so that screen can tell them apart.
                    bundle.putString("type",bean.type)
                    bundle.putString("content", bean.content)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                topicTypeThree -> {
                    bundle.putString("type",bean.type)
                    bundle.putString("content", bean.content)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                topicTypeSeven -> {
                    bundle.putString("type",bean.type)
                    bundle.putString("content", bean.content)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                topicTypeEleven -> {
                    bundle.putString("type",bean.type)
                    bundle.putString("content", bean.content)
                    ARouter.getInstance().build("/goods/special/Topic").with(bundle).navigation()
                }
                webType -> {
                    bundle.putString("url", bean.content)
                    bundle.putString("web_title", bean.title)
                    ARouter.getInstance().build("/web/details").with(bundle).navigation()
                }
                couponType -> {
                    // couponId is added only for non-empty content, and the coupon detail screen
                    // opens with or without it.
                    if (!TextUtils.isEmpty(bean.content)) {
                        bundle.putInt("couponId", bean.content.toInt())
                    }
                    ARouter.getInstance().build("/order/coupon/detail").with(bundle).navigation()
                }
                couponCenterType -> {
                    // picUrl goes under msgContent, and content is written twice, as both msgId
                    // and url.
                    bundle.putString("msgContent", bean.picUrl)
                    bundle.putString("msgId", bean.content)
                    bundle.putString("url", bean.content)
                    ARouter.getInstance().build("/order/coupon/center").with(bundle).navigation()
                }
            }
        }
    }

}
