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
    /**
     * Reuses the popular-search row layout, so the selection icon must be hidden explicitly.
     */
    override fun a(): Int {
        return R.layout.item_search_popularity
    }

    override fun a(viewHolder: ViewHolder) {
        viewHolder.e(R.id.tv_content,MVPApplication.getResourceColor(R.color.gray_note_title))
        viewHolder.a(R.id.tv_content, a.keywordName)
        // Suggestions are never shown as selected, so the icon is always hidden and the text
        // always grey.
        viewHolder.a(R.id.iv_select, false)
    }


    override fun a(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.a(outRect, params, i)
        outRect.top = Utils.dipToPx(MVPApplication.getContext(), 1f)
    }

    /**
     * Code 1002 marks a suggestion tap; code 1003 is used for popular-term taps, so the receiver
     * must tell them apart.
     */
    override fun b(holder: ViewHolder?) {
        super.b(holder)
        //发送给activity点击事件
        RxBus.getInstance().postCoded(1002, a.keywordName)
    }

}
