/*
 * A product card shown as a grid or linear row, fed by setData, which converts any input through
 * ToGoodsListBeanFactory. Binding loads the image, merges the local favourite record into the
 * bean, fills prices and the discount badge, and wires a favourite toggle. The toggle updates the
 * bean first, so later rebinds show the new count. layoutType decides the layout, span size and
 * spacing, so setLayoutType has to run before the row is laid out. A tap opens the product detail
 * with pageFrom and fromType. GoodsRecommendItem reuses this binding.
 */
package hk.velvenia.appollo.goods.item.goods

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.enums.GoodsStatus
import com.baozi.treerecyclerview.annotation.TreeItemType
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.AppUtils
import com.example.lib_common_util.utils.Utils
import com.example.lib_common_util.widget.spark.SparkButton
import com.aldevo.imageloder.ImageLoaderUtil
import com.talratra.library.resource.manager.DaoManager

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.bean.goods.GoodsListBean
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.model.GoodsFavoritesModel
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

@TreeItemType(type = 1100)
open class GoodsCategoryItem : TreeItem<Any>() {


    /**
     * 0 means grid and any other value means linear. getLayoutId() picks the layout, getSpanSize(Int) the span size
     * and the decoration from this value.
     */
    private var layoutType: Int = 0//0,grid ,1 ,linear
    /**
     * Computed once per item; the offsets below use it and twice its value, i.e. 2.5dp and 5dp.
     */
    private val spacing: Int = Utils.dipToPx(MVPApplication.getContext() ,2.5F)
    private var contentId = ""
    private var fromType: String? = null
    private var price: Double = 0.toDouble()
    /**
     * Passed as the first argument to openGoodsDetail; stays empty unless setPageFrom is called.
     */
    private var pageFrom: String = ""

    fun setFromType(fromType: String?) {
        this.fromType = fromType
    }

    fun getFromType(): String? {
        return fromType
    }

    override fun getLayoutId(): Int {
        return if (layoutType ==0) R.layout.item_goods_category_grid else R.layout.item_goods_category_linear
    }

    override fun onBindViewHolder(viewHolder: ViewHolder) {

        // Data that is not a GoodsListBean ends binding here, leaving the holder's views as they
        // were.
        val goods = this.data as? GoodsListBean ?: return

        // picUrl is used only when skuMediumImg is null.
        ImageLoaderUtil.getInstance().loadImage(goods.skuMediumImg ?: goods.picUrl,viewHolder.getView(R.id.iv_goods) as ImageView)

        val sparkButton = viewHolder.getView(R.id.spark_view_collect) as SparkButton

        // A local collect record wins over the server flag and is written back into the bean, so
        // the click handler starts from favourite = true.
        val collection = DaoManager.getInstance().findCollectProduct(goods.productId)

        if (collection == null) {
            sparkButton.setChecked(goods.favorite)
        } else {
            sparkButton.setChecked(true)
            goods.favorite = true
        }


        viewHolder.setText(R.id.tv_collection, goods.favoriteCount.toString())
        viewHolder.setText(R.id.tv_good_name, goods.productName)
        // A holder recycled from a recommended card (GoodsRecommendItem) comes with the name hidden.
        viewHolder.setVisible(R.id.tv_good_name, true)

        val discount = viewHolder.getView(R.id.tv_discount) as TextView
        val oldPrice = viewHolder.getView(R.id.tv_old_price) as TextView
        val newPrice = viewHolder.getView(R.id.tv_new_price) as TextView

        val goodsStatus = goods.activityStatus

        GoodsItemHelper.updatePriceViews(goodsStatus,oldPrice,goods.originPrice,newPrice,goods.activePrice)

        // The badge only shows for the SPECIAL status, though its text is set below in every case.
        viewHolder.setVisible(R.id.tv_discount, goodsStatus == GoodsStatus.SPECIAL.statusCode)

        // discount is a fraction: 0.25 gives 25 and the text "25%\r\nOFF"; toInt() truncates, so
        // 0.259 also gives 25.
        val format = String.format("%s%s\r\nOFF", (goods.discount * 100).toInt(), "%")
        discount.text = format

        // The toggle flips from the bean's current state. Favourite with count 10 gives unchecked
        // and 9; not favourite with 10 gives checked, 11, the animation and a logClick call.
        viewHolder.setOnClickListener(R.id.spark_view_collect, View.OnClickListener {
            val updateFansSum: Int
            val checked: Boolean
            var productSkuNum = goods.favoriteCount
            val favorite = goods.favorite
            if (favorite) {
                updateFansSum = productSkuNum - 1
                checked = false
            } else {
                updateFansSum = productSkuNum + 1
                checked = true
                sparkButton.playAnimation()
                GoodsFavoritesModel.logClick(goods.productId, fromType, goods.skuId,price)
            }
            sparkButton.setChecked(checked)
            // Writing back into the bean keeps a later rebind and the next click in step with the
            // button.
            goods.favorite = checked
            goods.favoriteCount = updateFansSum
            GoodsFavoritesModel.updateFavorites(checked, goods.productId)
            viewHolder.setText(R.id.tv_collection, updateFansSum.toString())
        })
    }


    override fun getSpanSize(i: Int): Int {
        // In grid mode each card takes half of i, by integer division: 4 gives 2, and 3 gives 1.
        // In linear mode it takes all of i.
        return if (layoutType == 0) i / 2 else i
    }

    fun setLayoutType(layoutType: Int) {
        this.layoutType = layoutType
    }


    override fun getItemOffsets(outRect: Rect, layoutParams: RecyclerView.LayoutParams, i: Int) {

        // Only a value of 1 gets the linear-only spacing. Any other non-zero value uses the linear
        // layout but falls into the grid branch, which sets nothing unless the params are grid
        // params.
        if (layoutType == 1) {
            outRect.top =spacing*2

        } else {
            // Only GridLayoutManager params carry a spanIndex; with any other params no offsets
            // are set here.
            if (layoutParams is GridLayoutManager.LayoutParams) {
                val spanIndex = layoutParams.spanIndex


                outRect.top =spacing*2

                // Two columns are assumed. Span 0 gets 2.5dp on its outer (left) side and 5dp
                // inside, and every other span gets the mirror, so the two columns sit 10dp apart.
                if (spanIndex == 0) {
                    outRect.left =spacing
                    outRect.right = spacing*2
                } else {
                    outRect.right =spacing
                    outRect.left = spacing*2

                }

                // Swapping left and right mirrors the same pattern for right-to-left layouts.
                if (AppUtils.isRtl()) {
                    val k = outRect.right
                    outRect.right = outRect.left
                    outRect.left = k
                }

            }
        }


    }



    override fun onClick(viewHolder: ViewHolder) {
        super.onClick(viewHolder)
        // With non-GoodsListBean data, both sku and productId are passed as null.
        val sku = (this.data as? GoodsListBean)?.sku
        GoodsMainClickRoute.openGoodsDetail(pageFrom,sku,null,( this.data as? GoodsListBean)?.productId ,fromType)

    }

    override fun setData(data: Any) {
        // Every input goes through the factory, so onBindViewHolder can expect a GoodsListBean.
        super.setData(ToGoodsListBeanFactory.toGoodsListBean(data))
    }

    /**
     * This writes the same field as setFromType, so whichever runs last decides fromType.
     */
    fun setFromInfo(fromType: String, contentId: String) {
        this.fromType = fromType
        this.contentId = contentId
    }

    fun setPageFrom(pageFrom: String) {
        this.pageFrom = pageFrom
    }

}
