/*
 * Binds the recommendation title row in the goods detail list: fixed text in fake-bold paint,
 * through one shared instance reused on every bind.
 */
package hk.velvenia.appollo.goods.presenter

import android.widget.TextView
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.SimpleTreeItem
import hk.velvenia.appollo.goods.R

/**
 * 推荐列表组头
 */
internal class RecommendTitleConsumer : SimpleTreeItem.Consumer<ViewHolder> {
	override fun accept(holder: ViewHolder) {
		val titleView = holder.getView(R.id.tv_title_name) as TextView
		titleView.text = "You may also like"
		val tp = titleView.paint
		tp.isFakeBoldText = true
	}

	companion object {
		val instance = RecommendTitleConsumer()
	}
}
