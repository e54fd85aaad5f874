/*
 * Footer row closing the home flash-sale block. It binds no data, and a tap routes to the flash
 * sale page.
 */
package hk.velvenia.appollo.goods.item.flash

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import hk.velvenia.appollo.goods.R

class FlashSaleHomeFootItem : TreeItem<Any>() {

    override fun getLayoutId(): Int {
        return R.layout.item_flash_sale_home_foot
    }

    override fun onBindViewHolder(holder: ViewHolder) {

    }

    /**
     * Adds 10dp above and 5dp below the footer, converted to pixels with the application context.
     */
    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, params, position)
        outRect.let {
            it.top = Utils.dipToPx(MVPApplication.getContext(), 10f)
            it.bottom = Utils.dipToPx(MVPApplication.getContext(), 5f)
        }
    }


    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        // Uses the same route as a tap on the group row, so both open the same page.
        ARouter.getInstance().build("/goods/flash_sale").navigation()
    }
}
