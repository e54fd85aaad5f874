/*
 * Binds one review row from a CommentGroup. It shows the creation time formatted by DateUtils, the
 * user name shortened by truncateName, the content or a placeholder string when the content is
 * empty, and the star rating.
 */
package hk.velvenia.appollo.goods.item.detail

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.DateUtils
import com.example.lib_common_util.utils.Utils
import com.example.lib_common_util.widget.ratingbar.ScaleRatingBar
import com.talratra.library.resource.bean.comment.CommentGroup

import hk.velvenia.appollo.goods.R

class ReviewsChildItem : TreeItem<CommentGroup>() {
    override fun getLayoutId(): Int = R.layout.item_my_reviews
    override fun onBindViewHolder(viewHolder: ViewHolder) {
        // apply gives access to the item view's context for the placeholder string.
        viewHolder.itemView.apply {
            viewHolder.setText(R.id.tv_time, DateUtils.formatDate(data.createTime))
            viewHolder.setText(R.id.tv_name, truncateName(data.userName))
            viewHolder.setText(R.id.tv_content, if (TextUtils.isEmpty(data.content)) {
                context.getString(R.string.review_empty_tip)
            } else {
                data.content
            })
            val ratingBar = viewHolder.getView<ScaleRatingBar>(R.id.srb_favorite)
            ratingBar.rating = data.star
            // Hides the ll_goods_item block of the layout, which this row does not fill.
            viewHolder.setVisible(R.id.ll_goods_item,false)
        }
    }

    /**
     * Names over 10 characters keep their first 10 followed by six dots, so the 12-character
     * "abcdefghijkl" becomes "abcdefghij......". Names of 10 or fewer characters, and null, pass
     * through unchanged.
     */
    private fun truncateName(name: String?): String? {
        return if (name != null && name.length > 10) {
            val substring = name.substring(0, 10)
            "$substring......"
        } else {
            name
        }
    }

    /**
     * Adds a 0.4 dp gap, converted to pixels, below each review row.
     */
    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        outRect.apply {
            bottom = Utils.dipToPx(MVPApplication.getContext(), 0.4f)
        }
    }
}
