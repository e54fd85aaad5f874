package hk.velvenia.appollo.goods.bean.confirm

import android.support.annotation.Keep
import com.talratra.library.resource.bean.PicturesInfo
import com.talratra.library.resource.bean.goods.Attrs
import java.math.BigDecimal

/**
 * 商品信息封装类，支持 sku 的商品
 */
@Keep
data class SkuDetail(
        var isSelect: Boolean = false,
        var purchaseQuantity: Int = 1, //购买数量
        var productId: Int? = null, // 商品ID
        var clickCount: Int? = null, // 点击量
        var name: String? = null, // 商品名称
        var favorite: Boolean? = null, // 是否收藏
        var favoriteCount: Int? = null, // 收藏数量
        var skuId: Int? = null, // 商品skuID
        var quantity: Int? = null, // 实际库存
        var inventory: Int = 0, // 商品库存
        var sku: String? = null, // 商品SKU
        var originPrice: BigDecimal? = null, // 销售原价
        var marketPrice: BigDecimal? = null, // 市场原价
        var activePrice: BigDecimal? = null, // 活动价
        var picture: PicturesInfo? = null, // 商品图片
        var currentPrice: Double = 0.0, // 当前 sku 选项的销售价格
        var activityStatus: Int = 0, // 活动状态
        var skuSmallImg: String? = null, // sku小图
        var skuMediumImg: String? = null, // sku中图
        var categoryId: Int? = null, // 所属分类ID
        /**
         *  sku 属性
         */
        var attrs: List<Attrs>? = null,
        /**
         *  sku 属性， 和 attrs 对应的
         */
        var skuAttr: List<Attrs>? = null
)
