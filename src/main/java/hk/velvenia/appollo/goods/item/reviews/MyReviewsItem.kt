/*
 * Binds one of the user's own reviews into a list row, filling time, reviewer name, review text,
 * stars, product image, title, quantity and price from the bound MyReviewsBean. Tapping the row
 * opens that product's detail page, and getItemOffsets gives the row at index 0 a larger top gap
 * than the rest.
 */
package hk.velvenia.appollo.goods.item.reviews

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.enums.Language
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.DateUtils
import com.example.lib_common_util.utils.Utils
import com.example.lib_common_util.widget.ratingbar.ScaleRatingBar
import com.aldevo.imageloder.ImageLoaderUtil
import com.talratra.library.resource.manager.DaoManager

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.review.MyReviewsBean
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

class MyReviewsItem : TreeItem<MyReviewsBean>() {
    override fun getLayoutId(): Int {
        return R.layout.item_my_reviews
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        val context = viewHolder.itemView.context
        viewHolder.setText(R.id.tv_time, DateUtils.formatDate(data.createTime))
        viewHolder.setText(R.id.tv_name, abbreviateName(data.userName))
        // TextUtils.isEmpty catches both null and "", so either shows the review_empty_tip string
        // instead of an empty text.
        viewHolder.setText(R.id.tv_content, if (TextUtils.isEmpty(data.content)) context.getString(R.string.review_empty_tip) else data.content)
        viewHolder.getView<ScaleRatingBar>(R.id.srb_favorite).setRating(data.star)

        ImageLoaderUtil.getInstance().loadRoundImage(viewHolder.itemView.context,
                data.productImgPath.mediumImg,
                viewHolder.itemView.findViewById(R.id.iv_order)
                ,Utils.dipToPx(MVPApplication.getContext(),3f))

        val tvOrderTitle = viewHolder.itemView.findViewById<TextView>(R.id.tv_order_title)
        tvOrderTitle.text = data.product.productName

        val tvGoodsCount = viewHolder.itemView.findViewById<TextView>(R.id.tv_goods_count)
        // For Arabic the multiplier sign follows the count, otherwise it precedes it: a count of 3
        // shows as 3X under Arabic and X3 elsewhere.
        if (AppInfoUtils.getDefaultLanguageId() == Language.AR.languageId) {
            tvGoodsCount.text = String.format("%s%s", data.product.count, "X")
        } else {
            tvGoodsCount.text = String.format("%s%s", "X", data.product.count)
        }
        // The currency symbol comes from the locally stored coin info for the product's coinId;
        // when no entry is found, the price view is not written at all.
        val coinInfo = DaoManager.getInstance().getCoinInfo(data.product.coinId)
        coinInfo?.let {
            val coinSymbol = it.coinAb
            val tvGoodsPrice = viewHolder.itemView.findViewById<TextView>(R.id.tv_goods_price)
            tvGoodsPrice.text = AppInfoUtils.formatWithCoinSymbol("%s %s", AppUtils.formatPrice(data.product.price), coinSymbol)

        }
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // Opens goods detail for data.productId with my_comment as the source tag and the three
        // leading arguments passed as null.
        GoodsMainClickRoute.openGoodsDetail(null,null,null, data.productId,"my_comment")
    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        // Index 0 gets a 10dp top gap, every other row a thin 0.4dp one, both converted to pixels.
        if (i == 0) {
            outRect.top = Utils.dipToPx(MVPApplication.getContext(), 10f)
        } else {
            outRect.top = Utils.dipToPx(MVPApplication.getContext(), 0.4f)
        }
    }

    /**
     * 缩略用户名
     */
    private fun abbreviateName(name: String?): String? {
        var name = name
        //缩略用户名
        if (name != null && name.length > 10) {
            // Names longer than 10 characters keep their first 10 and gain six dots, so a
            // 14-character name becomes 16 characters; null and names of 10 or fewer pass through
            // unchanged.
            val substring = name.substring(0, 10)
            name = substring + "......"
        }
        return name
    }
}
