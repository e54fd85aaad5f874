/*
 * Groups popular search terms as a single-choice parent with no visible row of its own:
 * initChildList wraps each string in a SearchPopularityItem parented to this group and marks the
 * first one selected.
 */
package hk.velvenia.appollo.goods.item.search

import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeSelectItemGroup

/**
 * @Description:热门数据
 */
class SearchPopularitySelectItem : TreeSelectItemGroup<MutableList<String>>() {
    override fun getLayoutId(): Int {
        // Returns 0 and binds nothing, so only the children carry visible content.
        return 0
    }

    override fun initChildList(mList: MutableList<String>?): MutableList<TreeItem<Any>> {
        val items = ItemHelperFactory.createTreeItemList(mList, SearchPopularityItem::class.java, this)
        // 默认选中第一项
        selectItem(items[0])
        return items
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {

    }

    override fun selectFlag(): TreeSelectItemGroup.SelectFlag {
        return TreeSelectItemGroup.SelectFlag.SINGLE_CHOICE
    }
}
