/*
 * Shows one search suggestion keyword as a plain gray row with its selection icon hidden, spaced
 * 1dp from the row above, and on click posts the keyword on RxBus under code 1002 for the hosting
 * screen to handle.
 */
package hk.velvenia.appollo.goods.item.search

import android.graphics.Rect
import android.support.v7.widget.RecyclerView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.search.SearchKeywordEsDto

/**
 * @Description: 搜索联想
 */
class SearchAssociateItem : TreeItem<SearchKeywordEsDto>() {
    override fun getLayoutId(): Int {
        return R.layout.item_search_popularity
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {
        // The gray color and hidden icon are set on every bind because this layout is shared with
        // SearchPopularityItem, which changes both.
        viewHolder.setTextColor(R.id.tv_content,MVPApplication.getResourceColor(R.color.gray_note_title))
        viewHolder.setText(R.id.tv_content, data.keywordName)
        viewHolder.setVisible(R.id.iv_select, false)
    }


    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 1f)
    }

    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        //发送给activity点击事件
        RxBus.getInstance().postCoded(1002, data.keywordName)
    }

}
