package hk.velvenia.appollo.goods.item.goods

import android.view.Gravity
import android.widget.LinearLayout

import com.baozi.treerecyclerview.base.ViewHolder

import hk.velvenia.appollo.goods.R

/**
 * Reuses the GoodsCategoryItem binding and layout, then changes only the views below.
 */
class GoodsRecommendItem : GoodsCategoryItem() {

    override fun a(viewHolder: ViewHolder) {
        // The parent binding must run first, because it sets the name text that is changed right
        // after.
        super.a(viewHolder)

        viewHolder.a(R.id.tv_good_name, false)
        val wishLayout = viewHolder.a(R.id.ll_wish) as LinearLayout
        val priceLayout = viewHolder.a(R.id.ll_price) as LinearLayout

        wishLayout.gravity = Gravity.CENTER
        priceLayout.gravity = Gravity.CENTER


    }
}
