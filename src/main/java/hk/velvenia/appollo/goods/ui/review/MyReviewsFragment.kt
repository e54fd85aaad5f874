package hk.velvenia.appollo.goods.ui.review

import android.os.Bundle
import android.view.View
import com.baozi.application.MVPApplication
import com.baozi.frame.TreeLoadAnnotation
import com.baozi.frame.TreeLoadFragment
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.SimpleTreeItem
import com.baozi.widget.GoShoppingItem
import com.example.lib_common_util.utils.Utils
import hk.velvenia.appollo.goods.R

/**
 *  评论
 */
@TreeLoadAnnotation(isResumeRefresh = true, loadModel = MyReviewsModel::class, spanSize = 2)
class MyReviewsFragment : TreeLoadFragment() {

    override fun getStartPage(): Int {
        return 0
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        jLoadDataPresenter.loadWrapper.setEmptyItem(GoShoppingItem(R.string.txt_empty_order, R.mipmap.ic_empty_reviews)
            .setBindConsumer(SimpleTreeItem.Consumer<ViewHolder> { holder -> holder.getView<View>(R.id.iv_empty).setPadding(0, 0, 0, Utils.dipToPx(MVPApplication.getContext(), 20f)) }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
