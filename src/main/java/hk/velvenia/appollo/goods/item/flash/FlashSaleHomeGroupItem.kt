/*
 * Group row of the home flash-sale block. Its children are one FlashSaleHomeItem for each SKU in
 * the DTO's activity-language SKU list, followed by one FlashSaleHomeFootItem. The row's own view
 * shows the sale countdown through a CountdownViewHelper. setData builds that helper, so it must
 * run before onBindViewHolder. A tap opens the flash sale page.
 */
package hk.velvenia.appollo.goods.item.flash

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.baozi.application.MVPApplication
import com.example.lib_common_util.utils.Utils
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.flash.AblActivLimitedTimeInfoDto

class FlashSaleHomeGroupItem : TreeItemGroup<AblActivLimitedTimeInfoDto>() {
    private lateinit var countdownViewHelper: CountdownViewHelper

    /**
     * 重载父类的方法，根据数据源来创建对于的TreeItem数组
     *
     * @return 所有的子类TreeItem数组
     */
    override fun initChildList(dto: AblActivLimitedTimeInfoDto?): MutableList<TreeItem<Any>> {
        val items =
            ItemHelperFactory.createTreeItemList(dto?.ablActivityLanguageDto?.ablActivitySkuList, FlashSaleHomeItem::class.java, this)
        // The footer is added after the product items, so it always ends the group's child list.
        items.add(FlashSaleHomeFootItem())
        return items
    }

    override fun getLayoutId(): Int = R.layout.item_flash_sale_home_group

    override fun onBindViewHolder(holder: ViewHolder) {
        // Binding again on a recycled view is safe from stacking listeners, because the helper
        // removes the one stored in the view's tag.
        countdownViewHelper.bindCountdown(holder.itemView.findViewById(R.id.count_view), holder.itemView.findViewById(R.id.tv_end_in))
    }

    /**
     * Adds 10dp above the group row and 1dp below it.
     */
    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, position: Int) {
        super.getItemOffsets(outRect, params, position)
        outRect.let {
            it.bottom = Utils.dipToPx(MVPApplication.getContext(), 1f)
            it.top = Utils.dipToPx(MVPApplication.getContext(), 10f)
        }

    }

    override fun setData(data: AblActivLimitedTimeInfoDto) {
        super.setData(data)
        // A new helper is made for each setData call, so its clock offset is fixed when the data
        // arrives.
        countdownViewHelper = CountdownViewHelper(
            data.startTime,
            data.endTime,
            data.currentSystemTime
        )
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        ARouter.getInstance().build("/goods/flash_sale").navigation()
    }


}
