/*
 * A recommendation card that keeps all of GoodsCategoryItem's binding, then hides the product name
 * and centres the wish and price rows.
 */
package hk.velvenia.appollo.goods.item.goods

import android.view.Gravity
import android.widget.LinearLayout

import com.baozi.treerecyclerview.base.ViewHolder

import hk.velvenia.appollo.goods.R

class GoodsRecommendItem : GoodsCategoryItem() {

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        // The base bind runs first and makes the name visible, so hiding it and setting gravity
        // must follow, or they would be undone.
        super.onBindViewHolder(viewHolder)

        viewHolder.setVisible(R.id.tv_good_name, false)
        val wishLayout = viewHolder.getView(R.id.ll_wish) as LinearLayout
        val priceLayout = viewHolder.getView(R.id.ll_price) as LinearLayout

        wishLayout.gravity = Gravity.CENTER
        priceLayout.gravity = Gravity.CENTER


    }
}
