/*
 * Binds one cart entry into a tree-list row. The row shows the product image, name, joined
 * attributes and a price picked by activity status. Its count line turns into a warning text when
 * stock is short or the item is unavailable. Nothing is bound when the entry or its detail is
 * null.
 */
package hk.velvenia.appollo.goods.item.cart

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.baozi.common.AppInfoUtils
import com.baozi.enums.GoodsStatus
import com.baozi.enums.Language
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.aldevo.imageloder.ImageLoaderUtil

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.cart.CartDetail

/**
 * A cart goods layout
 */
class CartItemType1 : TreeItem<CartDetail>() {
    override fun getLayoutId() = R.layout.item_cart_type1

    override fun onBindViewHolder(holder: ViewHolder) {
        // The cart label lets code inside the detail scope reach the entry's own quantity, inShort
        // and isAvailable.
        data?.run cart@{
            detail?.run {
                ImageLoaderUtil.getInstance().loadImage(picture?.smallImg, holder.getView<ImageView>(R.id.view_goods_img))

                holder.getView<TextView>(R.id.view_goods_name).text = name

                // Attributes are joined as key and value pairs, so (Color, Red) and (Size, M) give
                // "Color: Red Size: M" once the trailing space is trimmed.
                val property = StringBuilder()
                attrs.forEach {
                    property.append(it.attrKey).append(": ").append(it.attrValue).append(" ")
                }
                holder.getView<TextView>(R.id.view_goods_property).text = property.toString().trim()

                // Origin, paused and stopped statuses show originPrice, and every other status
                // shows activePrice, with no zero fallback like GoodsItemHelper.updatePriceViews.
                val price = when (activityStatus) {
                    GoodsStatus.ORIGIN.statusCode, GoodsStatus.PAUSE.statusCode,
                    GoodsStatus.STOP.statusCode -> originPrice
                    else -> activePrice
                }
                holder.itemView.findViewById<TextView>(R.id.view_goods_price).text =
                    AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(price))
                val quantity = this@cart.quantity
                holder.itemView.findViewById<TextView>(R.id.view_goods_count).run {
                    when {
                        // inShort is checked first, so it takes precedence over an unavailable
                        // item.
                        this@cart.inShort -> {
                            setText(R.string.code_1210)
                            setTextColor(Color.parseColor("#ffff0000"))
                        }
                        !this@cart.isAvailable -> {
                            setText(R.string.code_1211)
                            setTextColor(Color.parseColor("#ffff0000"))
                        }
                        else -> {
                            setTextColor(Color.parseColor("#ff666666"))
                            // English puts the X before the quantity, so 3 becomes X3, while other
                            // languages give 3X.
                            text = if (AppInfoUtils.getDefaultLanguageId() == Language.EN.languageId) {
                                String.format("%s%s", "X", quantity)
                            } else {
                                String.format("%s%s", quantity, "X")
                            }
                        }
                    }
                }
            }
        }
    }
}
