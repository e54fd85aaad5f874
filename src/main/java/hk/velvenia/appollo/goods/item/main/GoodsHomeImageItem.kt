/*
 * Shows one picture tile inside a home section group. It sizes the image view to half the screen
 * width, takes the height from the parent section's template, and then loads the picture at
 * exactly that size with a cross-fade. Tapping the tile hands its bean to the home item router.
 */
package hk.velvenia.appollo.goods.item.main

import com.baozi.bean.GoodsHomeBaseBean
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.aldevo.imageloder.ImageLoaderUtil
import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.GoodsGoodsHomeAblBean
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

class GoodsHomeImageItem : TreeItem<GoodsHomeBaseBean>() {
    companion object {
        // Width-to-height ratios: the default one and the one for templates "6" and "7"
        private val ratios = floatArrayOf(15f / 8f, 10f / 8f)
    }

    override fun getLayoutId() = R.layout.item_main_image

    /**
     * Returns half of the value passed in, rounded down by integer division; for example 4 gives 2
     * and 5 also gives 2.
     */
    override fun getSpanSize(parentPosition: Int) = parentPosition / 2
    override fun onBindViewHolder(viewHolder: ViewHolder) {
        val view = viewHolder.getImageView(R.id.iv_content)
        // The picture URL is stored on the view as a tag keyed by the iv_content resource id.
        view.setTag(R.id.iv_content, data.picUrl)
        val context = view.context
        val res = context.resources
        // Each image takes half of the screen width
        var width = (res.displayMetrics.widthPixels / 2).toFloat()
        // On a 1080 px wide screen the width is 540 and the default height is 540 / 1.875 = 288.
        var height = width / ratios[0]
        // This is null when there is no parent item or its data is not a GoodsGoodsHomeAblBean,
        // and then the default ratio stays.
        var parent = getParentItem()?.getData() as? GoodsGoodsHomeAblBean
        if (parent?.positionTemplate != null) {
            // Templates "6" and "7" use the taller ratio, so the same 540 px width gives 540 /
            // 1.25 = 432.
            when (parent?.positionTemplate) {
                "6" -> {height = width / ratios[1];}
                "7" -> {height = width / ratios[1];}
                else->width/ratios[0]
            }
        }
        // The layout params are resized before loading so that the view and the decoded bitmap
        // agree on size.
        val params = view.layoutParams
        params.height = height.toInt()
        params.width = width.toInt()
        view.requestLayout()
        Glide.with(viewHolder.itemView.context)
            .asDrawable()
            .load(data.picUrl)
            .apply(ImageLoaderUtil.getRequestOptions().override(width.toInt(), height.toInt()))
            .transition(DrawableTransitionOptions().crossFade())
            .into(view)
    }

    override fun onClick(viewHolder: ViewHolder) {
        super.onClick(viewHolder)
        GoodsMainClickRoute.openHomeItem(data)
    }
}
