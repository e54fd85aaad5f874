/*
 * Binds the single-product row used when an order has one detail entry: a rounded thumbnail, the
 * name, the quantity, the price in the order's coin and a line of attributes. Every value is
 * looked up in the row's own itemView and set again on each bind.
 */
package hk.velvenia.appollo.order.ui.item

import android.widget.ImageView
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.Language
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil
import com.talratra.library.resource.manager.DaoManager

import hk.velvenia.appollo.order.R
import hk.velvenia.appollo.order.bean.OrderContentData

class OrderListContentItem : TreeItem<OrderContentData>() {
    override fun onBindViewHolder(holder: ViewHolder) {
        // The last argument is a 3dp value converted to pixels for the rounded image.
        ImageLoaderUtil.getInstance().loadRoundImage(holder.itemView.context
            , data.imgUrl, holder.itemView.findViewById<ImageView>(R.id.iv_order)
            , Utils.dipToPx(MVPApplication.getContext(), 3f))

        holder.itemView.findViewById<TextView>(R.id.tv_order_title).text = data.name

        holder.itemView.findViewById<TextView>(R.id.tv_goods_count).run {
            // Arabic layout puts the multiplier after the quantity
            if (AppInfoUtils.getDefaultLanguageId() == Language.AR.languageId){
                // Example: a quantity of 2 gives "2X" here and "X2" in the other branch.
                text = String.format("%s%s",data.quantity,"X")
            }else {
                text = String.format("%s%s", "X", data.quantity)
            }
        }

        // coinId must be non-null here or the !! throws; when no coin info is found, the price
        // text is left as it was.
        DaoManager.getInstance().getCoinInfo(data.coinId!!)?.run {
            holder.itemView.findViewById<TextView>(R.id.tv_goods_price).run {
                text = AppInfoUtils.formatWithCoinSymbol("%s %s"
                    , AppUtils.formatPrice(data.price), coinAb)
            }
        }

        // Example: attributes color=red and size=M produce "color: red size: M " with a trailing
        // space; null attrs give an empty string, which clears the old text.
        val sb = StringBuilder()
        data.attrs?.run {
            for (order in this){
                val key = order.attrKey
                val value = order.attrValue
                sb.append(key).append(": ").append(value).append(" ")
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tv_order_property).text = sb.toString()
    }

    override fun getLayoutId(): Int =R.layout.item_orders_content
}
