/*
 * A row in the collection list built from a GoodsCategoryBean, with title, image, the first SKU's
 * prices, and add-to-cart, share and delete actions. The image comes from skuMediumImg, or from
 * the first picture when that is empty. A row without SKUs clears its prices and action listeners
 * and stops early. Add-to-cart goes to the server when logged in and to the local database
 * otherwise, and both paths toast and post a refresh event.
 */
package hk.velvenia.appollo.goods.item.goods

import android.graphics.Rect
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.baozi.application.MVPApplication
import com.baozi.bean.GoodsCategoryBean
import com.baozi.bean.GoodsPicture
import com.baozi.bean.GoodsSku
import com.baozi.common.AppInfoUtils
import com.baozi.common.JKotlinUtils
import com.baozi.location.JObserver
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import com.aldevo.imageloder.ImageLoaderUtil
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus
import com.talratra.library.resource.manager.DaoManager
import com.talratra.library.resource.toast.ToastUtils
import com.talratra.third.appsflyer.FirebaseManager

import hk.velvenia.appollo.goods.R
import hk.velvenia.appollo.goods.common.GoodsItemHelper
import hk.velvenia.appollo.goods.model.GoodsModel
import hk.velvenia.appollo.goods.model.event.GoodsCollectionEvent
import hk.velvenia.appollo.goods.route.GoodsMainClickRoute

import io.reactivex.functions.Consumer

class GoodsHistoryItem :TreeItem<GoodsCategoryBean>() {
    override fun getLayoutId(): Int {
        return R.layout.item_collection
    }

    override fun onBindViewHolder(holder: ViewHolder) {

        val itemView = holder.itemView
        // Read once per bind and captured by the delete event and the share action.
        val productId = this.data.productId

        holder.setOnClickListener(R.id.iv_collection_delete, View.OnClickListener {

            // holder.layoutPosition is read when the icon is clicked, not at bind time. With SKUs
            // present, a later step sets the dialog listener directly on this view.
            RxBus.getInstance().post(GoodsCollectionEvent(1, productId, "",0,null,holder.layoutPosition))

        })

        holder.setText(R.id.tv_collection_title,this.data.name)
        var imgStr: String? = ""
        // TextUtils.isEmpty treats both null and "" as missing, so either falls back to the
        // picture list.
        if (TextUtils.isEmpty(this.data.skuMediumImg)) {

            val pictureList =this.data.pictureList

            if (!pictureList.isEmpty()) {

                val goodsPicture:GoodsPicture ?
                = pictureList[0]

                // If the picture list is empty, imgStr keeps its initial value.
                imgStr =goodsPicture?.mediumImg
            }
        } else {

            imgStr = this.data.skuMediumImg
        }

        // Loads with rounded corners of 3dp, converted to pixels for this context.
        ImageLoaderUtil.getInstance().loadRoundImage(itemView.context,imgStr,itemView.findViewById(R.id.iv_collection_item) as ImageView,Utils.dipToPx(itemView.context,3F))

        // Without a first SKU, binding stops here. The price texts, add-to-cart listener and share
        // listener are then cleared for this row.
        val skuList =this.data.getSkuList()
        if (skuList == null || skuList.isEmpty()) {
            holder.setText(R.id.tv_collection_old_price, "")
            holder.setText(R.id.tv_collection_new_price, "")
            itemView.findViewById<View>(R.id.iv_collection_add_cart).setOnClickListener(null)
            itemView.findViewById<View>(R.id.iv_collection_share).setOnClickListener(null)
            return
        }
        // Only the first SKU feeds the prices, the add-to-cart action and its analytics event.
        val goodsSku = skuList[0]

        //商品价格
        val goodsStatus = goodsSku.activityStatus

        // A null originPrice or activePrice is passed through as null rather than converted.
        GoodsItemHelper.updatePriceViews(goodsStatus,itemView.findViewById(R.id.tv_collection_old_price) as TextView,goodsSku.originPrice?.toDouble(),itemView.findViewById(R.id.tv_collection_new_price) as TextView,goodsSku.activePrice?.toDouble())

        holder.setOnClickListener(R.id.iv_collection_add_cart, View.OnClickListener {

            addToCart(goodsSku)

        })

        holder.setOnClickListener(R.id.iv_collection_share, View.OnClickListener {

            GoodsItemHelper.shareGoods(itemView.context as AppCompatActivity,productId)

        })

        (itemView.findViewById(R.id.iv_collection_delete) as ImageView).setOnClickListener { MaterialDialog.Builder(itemView.context).content(R.string.txt_delete_hint).positiveText(R.string.sure)
            .onPositive(MaterialDialog.SingleButtonCallback { dialog, which -> RxBus.getInstance().postCoded(3000,this) })
            .negativeText(R.string.txt_cancel).negativeColorRes(R.color.gray_time_invalid).show()
            }
    }

    fun addToCart(goodsSku: GoodsSku) {

        // Logged before either path runs, whatever the result, with quantity 1.
        FirebaseManager.logEvent("add_to_cart", JKotlinUtils.bundleOf(
                "item_id" to goodsSku.sku,
                "quantity" to 1
        ))

        if (AppInfoUtils.isLoggedIn()) {

            // The toast and refresh run only in onNext, i.e. once the server call emits.
            GoodsModel.addToCart(1, goodsSku.sku).subscribe(JObserver<String>(onNextConsumer = Consumer<String> {

                ToastUtils.show( MVPApplication.getResourceString( R.string.common_add_success))

                GoodsItemHelper.postRefreshEvent()

            }))

        } else {

            // Logged-out users get the SKU stored locally with quantity 1, and the toast and
            // refresh follow at once.
            DaoManager.getInstance().addCartSku(goodsSku.sku, 1)
            ToastUtils.show(MVPApplication.getResourceString( R.string.common_add_success))

            GoodsItemHelper.postRefreshEvent()
        }

    }

    override fun onClick(viewHolder: ViewHolder) {
        super.onClick(viewHolder)

        // The same "collection_list" value is passed as both the page and the source.
        GoodsMainClickRoute.openGoodsDetail("collection_list",this.data.sku,null,this.data.productId ,"collection_list")

    }

    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, i: Int) {
        super.getItemOffsets(outRect, params, i)
        // A 0.5dp gap above each row acts as a divider.
        outRect.top= Utils.dipToPx(MVPApplication.getContext(),0.5f)
    }
}
