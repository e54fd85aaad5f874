/*
 * Builds the reviews section as an expandable group. initChildList turns at most the first three
 * comments into ReviewsChildItem rows and, when there are reviews, appends a "view more" row whose
 * tap posts event code 2000 on RxBus. The group starts expanded, and tapping its header rotates
 * the arrow and flips the expand flag.
 */
package hk.velvenia.appollo.goods.item.detail

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.example.lib_common_util.utils.Utils
import com.aldevo.rx_retrofit_network.location.rxbus.ActionEvent
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.details.CommentContent

class ReviewsGroupItem : TreeItemGroup<CommentContent>() {

    override fun getLayoutId(): Int {
        return R.layout.item_reviews_group
    }

    override fun initChildList(t: CommentContent?): List<TreeItem<*>> {
        val datas = t?.comments
        // take(3) caps the preview at three rows; a list with fewer comments yields that many
        // rows.
        val childrens: MutableList<TreeItem<*>> = ItemHelperFactory.createTreeItemList(datas?.take(3), ReviewsChildItem::class.java, this)
        // The view-more row needs both a non-null comment list and a positive total count, so a
        // group with zero total reviews shows only the preview rows.
        if (datas != null && t!!.totalComments > 0) {
            childrens.apply {
                add(object : TreeItem<Any?>(){
                    override fun getLayoutId(): Int {
                        return R.layout.layout_common_title_item
                    }

                    override fun onBindViewHolder(viewHolder: ViewHolder) {
                        val tvTitle = viewHolder.getView<TextView>(R.id.tv_title)
                        // setElevation exists only from API 21, so older devices skip it.
                        if (Build.VERSION.SDK_INT >= 21) {
                            tvTitle.setElevation(Utils.dipToPx(tvTitle.context, 1f).toFloat())
                        }
                        tvTitle.text = tvTitle.context.getString(R.string.view_more)
                        tvTitle.textSize = 15f
                    }

                    override fun onClick(holder: ViewHolder?) {
                        super.onClick(holder)
                        // Any subscriber for code 2000 receives an empty ActionEvent; the group
                        // itself does not change.
                        RxBus.getInstance().postCoded(2000, ActionEvent())
                    }

                })
            }
        }
        // Set to expanded here so the children are visible when the group is first shown.
        setExpand(true)
        return childrens
    }



    /**
     * The arrow direction follows the state before the toggle. An expanded group rotates from 90
     * to 0 degrees and a collapsed one from 0 to 90, then the flag is inverted.
     */
    override fun onClick(holder: ViewHolder?) {
        super.onClick(holder)
        if (isExpand()) {
            rotateArrow(holder?.getView<ImageView>(R.id.iv_arrow), 90F, 0F)
        } else {
            rotateArrow(holder?.getView<ImageView>(R.id.iv_arrow), 0F, 90F)
        }
        setExpand(!isExpand())
    }

    /**
     * The header has no data-bound views to fill.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder) {
    }

    /**
     * A 10 dp gap above the group separates it from the section before it.
     */
    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        outRect.apply {
            top = Utils.dipToPx(MVPApplication.getContext(), 10f)
        }
    }



    /**
     * Animates the view's rotation property from f to t degrees over 500 ms.
     */
    private fun rotateArrow(view: ImageView?,f:Float,t:Float) {
        //属性动画
        ObjectAnimator.ofFloat(view, "rotation", f,t)
            .setDuration(500)
            .start()
    }

}
