/*
 * Binds one order-confirmation row that stands for all the cart lines in an order group; the row
 * has no child items of its own. The list size picks both the layout and the binding path. Two or
 * more lines give a strip of at most three thumbnails with stock badges, a total-pieces count, and
 * a tap that opens CartItemListDfg with the full list. A single line shows its name, image,
 * attributes, price, and either its quantity or a stock message. setData turns a null list into an
 * empty one before the layout is chosen.
 */
package hk.velvenia.appollo.goods.item.confirm

import android.graphics.Color
import android.graphics.Rect
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.GoodsStatus
import com.baozi.enums.Language
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil
import hk.velvenia.appollo.goods.CartItemListDfg
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.cart.CartDetail

class GoodsConfirmItem :
TreeItemGroup<List<CartDetail>>()
{
    override fun setData(data: List<CartDetail>?) {
        // Storing an empty list instead of null keeps the data.size checks in getLayoutId and
        // onBindViewHolder from reading a null list.
        super.setData(data ?: ArrayList())
    }

    override fun initChildList(data: List<CartDetail>?): MutableList<TreeItem<Any>>? {
        // No child items are built; the whole group is drawn inside this single row.
        return null
    }

    override fun getLayoutId(): Int{
        // Two or more lines select the multi-goods layout; one line, or an empty list, selects
        // item_cart_type1.
        return if (data.size > 1) R.layout.item_order_confirm_goods_many else R.layout.item_cart_type1
    }

    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, layoutParams, position)

        // Sets a 1dp top gap above this row, converted to pixels.
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 1f)

    }

    override fun onBindViewHolder(holder: ViewHolder) {
        val groupNum = data.size
        if (groupNum > 1) {
            val llGroup = holder.itemView.findViewById<LinearLayout>(R.id.ll_group)
            holder.itemView.setOnClickListener{
                val cartItemListDfg = CartItemListDfg.newInstance(data as ArrayList<CartDetail>)
                cartItemListDfg.show(holder.itemView?.context as AppCompatActivity)
            }
            // The row view is reused across binds, so the old thumbnails are cleared first;
            // without this, each rebind would add another set.
            llGroup.removeAllViews()
            for (i in 0..groupNum - 1) {
                // Only the first three lines get thumbnails. With five lines, the strip shows
                // three images while tv_sum still counts five.
                if (i < 3) {
                    val goodsImgView = LayoutInflater.from(holder.itemView.context).inflate(
                            R.layout.layout_goods_image_72x72,
                            llGroup, false
                    )
                    val cartDetail = data[i] as CartDetail
                    val detail = cartDetail.detail
                    // A line with no detail adds no thumbnail, so the strip can hold fewer than
                    // three images.
                    if (detail != null) {
                        // 显示商品缺货或者商品库存不足
                        val isAvailable = cartDetail.isAvailable
                        val inShort = cartDetail.inShort

                        val tvOutStock = goodsImgView.findViewById<TextView>(R.id.tv_out_of_stock)
                        // Unavailable is checked first: code_1211 if unavailable, otherwise
                        // code_1210 if short of stock, as the server's refusal codes mean.
                        if (!isAvailable) {
                            tvOutStock.setText(R.string.code_1211)
                            tvOutStock.visibility = View.VISIBLE
                        } else if (inShort) {
                            tvOutStock.setText(R.string.code_1210)
                            tvOutStock.visibility = View.VISIBLE
                        } else {
                            tvOutStock.visibility = View.GONE
                        }

                        val util = ImageLoaderUtil.getInstance()
                        val picture = detail.picture
                        util.loadImage(picture?.smallImg, goodsImgView.findViewById<ImageView>(R.id.iv_image))
                        llGroup.addView(goodsImgView)
                    }

                }
            }

            val groNumStr = groupNum.toString()
            // Every capital N in the resource string is replaced by the count, case-sensitively,
            // so a count of 5 turns each N into 5.
            holder.setText(R.id.tv_sum, MVPApplication.getResourceString(R.string.total_n_pieces).replace("N", groNumStr, false))
        } else {
            val cartDetail = data[0] as CartDetail
            val detail = cartDetail.detail
            if (detail != null) {
                holder.itemView.findViewById<TextView>(R.id.view_goods_name).text = detail.name
                val util = ImageLoaderUtil.getInstance()
                val picture = detail.picture
                util.loadImage(picture?.smallImg, holder.getView(R.id.view_goods_img))
                val builder = StringBuilder()
                // Attributes are joined as key, colon, value and a trailing space, then trimmed,
                // so size M and colour blue give "size: M colour: blue".
                for (attr in detail.attrs) {
                    builder.append(attr.attrKey).append(": ").append(attr.attrValue).append(" ")
                }
                // 商品属性
                holder.itemView.findViewById<TextView>(R.id.view_goods_property).text = builder.toString().trim()

                val statusCode = detail.activityStatus
                // A null or unknown status uses activePrice; ORIGIN, PAUSE and STOP use
                // originPrice.
                var price = if (statusCode == null) {
                    detail.activePrice
                } else if (statusCode == GoodsStatus.ORIGIN.statusCode) {
                    detail.originPrice
                } else if (statusCode == GoodsStatus.PAUSE.statusCode) {
                    detail.originPrice
                } else if (statusCode == GoodsStatus.STOP.statusCode) {
                    detail.originPrice
                } else {
                    detail.activePrice
                }

                // 商品价格
                holder.itemView.findViewById<TextView>(R.id.view_goods_price).text = AppInfoUtils.formatWithCoin("%s %s", AppUtils.formatPrice(price))
                val quantity = cartDetail.quantity
                // 商品数量
                val tvGoodsCount = holder.itemView.findViewById<TextView>(R.id.view_goods_count)
                //***************判断商品数量显示*********************
                if (cartDetail.inShort) {
                    //订单中货不够
                    tvGoodsCount.setText(R.string.code_1210)
                    tvGoodsCount.setTextColor(Color.parseColor("#ffff0000"))
                } else if (!cartDetail.isAvailable) {
                    //输出状态 已下架或者其它状态
                    tvGoodsCount.setText(R.string.code_1211)
                    tvGoodsCount.setTextColor(Color.parseColor("#ffff0000"))
                } else {
                    // Each branch sets the text colour, so a reused view never keeps the colour
                    // from an earlier bind.
                    tvGoodsCount.setTextColor(Color.parseColor("#ff666666"))
                    // English puts the X before the quantity, as in X2; other languages put it
                    // after, as in 2X.
                    if (AppInfoUtils.getDefaultLanguageId() === Language.EN.languageId) {
                        tvGoodsCount.text = String.format("%s%s", "X", quantity)
                    } else {
                        tvGoodsCount.text = String.format("%s%s", quantity, "X")
                    }
                }
            }
        }
    }

}
