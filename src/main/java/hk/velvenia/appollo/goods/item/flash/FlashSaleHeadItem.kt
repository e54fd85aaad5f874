/*
 * Header row of a flash-sale tree list. Before the sale starts it shows the upcoming label as its
 * title, and after that it shows the sale title. Its countdown and hint views go to a
 * CountdownViewHelper. setData must run before onBindViewHolder because the lateinit helper is
 * created there.
 */
package hk.velvenia.appollo.goods.item.flash

import android.widget.TextView
import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.flash.AblActivLimitedTimeInfoDto

class FlashSaleHeadItem : TreeItem<AblActivLimitedTimeInfoDto>() {
    private lateinit var countdownViewHelper: CountdownViewHelper

    override fun getLayoutId(): Int = R.layout.item_new_flash_sale_head

    override fun onBindViewHolder(holder: ViewHolder) {
        val itemView = holder.itemView
        // Uses the helper's offset so that the title and the hint text judge the start against the
        // same server-adjusted clock.
        val systemTime = System.currentTimeMillis() + countdownViewHelper.timeOffset
        if (data.startTime > systemTime) {
            itemView.findViewById<TextView>(R.id.tv_title).text = MVPApplication.getResourceString(R.string.upcoming)
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).text = data.title
        }

        countdownViewHelper.bindCountdown(itemView.findViewById(R.id.count_view), itemView.findViewById(R.id.tv_end_in))

    }

    override fun setData(data: AblActivLimitedTimeInfoDto) {
        super.setData(data)
        countdownViewHelper = CountdownViewHelper(
            data.startTime,
            data.endTime,
            data.currentSystemTime
        )
    }

}
