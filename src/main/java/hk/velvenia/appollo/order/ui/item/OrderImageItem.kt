/*
 * Shows one product image as a child row of an order card by loading the bound string into
 * iv_image. getItemOffsets puts an 8dp gap above, below and to the right of every image, so
 * adjacent images are one gap apart.
 */
package hk.velvenia.appollo.order.ui.item

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil

import hk.velvenia.appollo.order.R

class OrderImageItem : TreeItem<String>() {

    override fun getLayoutId(): Int  =R.layout.item_order_image_72x72

    override fun onBindViewHolder(holder: ViewHolder) {
        ImageLoaderUtil.getInstance().loadImage(data,holder.itemView.findViewById<ImageView>(R.id.iv_image))
    }
    /**
     * Converted from 8dp to pixels once for each item instance, using the application context.
     */
    private val spacing = Utils.dipToPx(MVPApplication.getContext(), 8f)
    override fun getItemOffsets(outRect: Rect
                                , params: RecyclerView.LayoutParams?
                                , position: Int) {
        super.getItemOffsets(outRect, params, position)
        outRect.top = spacing
        outRect.bottom = spacing
        outRect.right = spacing
        // Only the first image gets a left margin
        if (params?.viewLayoutPosition == 0){
            outRect.left = spacing
        }else{
            outRect.left = 0
        }

    }
}
