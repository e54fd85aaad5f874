/*
 * Builds one order card in a tree-structured RecyclerView: the group row shows the order's status
 * label and creation time, and its children are the order's product rows followed by a footer.
 * With more than one detail entry, each entry becomes an image-only child; otherwise only the
 * first entry becomes one detailed content row. The footer is a SimpleTreeItem whose bind handler
 * calls bindFooter, which first resets every view it touches to a default and then applies
 * status-specific buttons. onBindViewHolder and bindFooter branch on the same status codes, so
 * each status is handled in both places.
 */
package hk.velvenia.appollo.order.item

import android.view.View
import android.widget.TextView

import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import com.baozi.treerecyclerview.item.SimpleTreeItem
import com.baozi.treerecyclerview.item.TreeItem
import com.baozi.treerecyclerview.item.TreeItemGroup
import com.example.lib_common_util.AppUtils
import com.talratra.library.resource.manager.DaoManager

import hk.velvenia.appollo.order.R
import hk.velvenia.appollo.order.bean.OrderResult
import hk.velvenia.appollo.order.enums.OrderStatus
import hk.velvenia.appollo.order.enums.PayMethod
import hk.velvenia.appollo.order.ui.item.OrderImageItem
import hk.velvenia.appollo.order.ui.item.OrderListContentItem

class OrderListItem : TreeItemGroup<OrderResult>() {
    // Children are built from the bound data, not from the parameter
    override fun initChildList(result: OrderResult?): MutableList<TreeItem<Any>>? {
        // Stays null when detailList is null, so the group then gets no product rows and no
        // footer.
        var list: MutableList<TreeItem<Any>>? = null
        data.detailList?.run {
            // Example: three detail entries give three image children plus the footer (four
            // children); one entry gives one content row plus the footer.
            list = if (size > 1){
                // Each element of the detail list becomes one OrderImageItem, whose data goes
                // straight to the image loader.
                ItemHelperFactory.createTreeItemList(this, OrderImageItem::class.java,null)
            }else{
                // Only the first entry is wrapped in a new list, so exactly one content row is
                // created.
                ItemHelperFactory.createTreeItemList(mutableListOf(get(0)), OrderListContentItem::class.java,null)
            }
            // Appended after the product rows so the footer renders last in the card.
            list!!.add(SimpleTreeItem(R.layout.item_orders_footer, 0)
                .setBindHandler(SimpleTreeItem.Consumer { bindFooter(it) })
                .setUnbindHandler(SimpleTreeItem.Consumer { })
            )
        }
        return list
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        data.status.run {
            // Status codes not matched below leave tv_order_status unchanged, so a recycled view
            // keeps its previous label.
            when(this){
                OrderStatus.UNPAID.statusCode -> {
                    holder.setText(R.id.tv_order_status,R.string.unpaid)
                }
                OrderStatus.PREPARING.statusCode -> {
                    holder.setText(R.id.tv_order_status,R.string.txt_shipment_pending)
                }
                // Both refunding codes share one label here and one footer layout below.
                OrderStatus.REFUNDING1.statusCode,
                OrderStatus.REFUNDING2.statusCode -> {
                    holder.setText(R.id.tv_order_status,R.string.txt_refunding)
                }
                OrderStatus.CANCELED.statusCode -> {
                    holder.setText(R.id.tv_order_status,R.string.txt_canceled)
                }
                OrderStatus.SHIPPED.statusCode -> {
                    holder.setText(R.id.tv_order_status,R.string.txt_delivered)
                }
                OrderStatus.COMPLETED.statusCode -> {
                    // Completed orders are split by auxiliaryStatus: 2 shows the failed label, 3
                    // the partial label, and any other value, such as 0 or 1, the done label.
                    when (data.auxiliaryStatus) {
                        2 -> holder.setText(R.id.tv_order_status, R.string.txt_completed_failed)
                        3 -> holder.setText(R.id.tv_order_status, R.string.txt_completed_part)
                        else -> holder.setText(R.id.tv_order_status, R.string.txt_completed_done)
                    }
                }
            }
        }
        holder.setText(R.id.tv_date, AppUtils.formatTime(data.createTime,""))
    }

    private fun bindFooter(holder: ViewHolder) {
        // Converted to a String so the count is shown as text; an Int passed to setText is used
        // with R.string ids elsewhere in this class.
        holder.setText(R.id.tv_order_goods_count,java.lang.String.valueOf(data.goodsAmount))
        // When no coin info is found for the currency id, the price text is not written and keeps
        // whatever the recycled view held.
        DaoManager.getInstance().getCoinInfo(data.getCurrencyId())?.run {
            holder.setText(R.id.tv_order_price
                , AppInfoUtils.formatWithCoinSymbol("%s %s"
                    , AppUtils.formatPrice(data.amount), coinAb))
        }

        val llRefunding =
            holder.getView<View>(R.id.ll_refunding)
        // These defaults are set on every bind so that visibilities hidden for one status do not
        // carry over when the view is reused for another.
        llRefunding.setVisibility(View.GONE)
        val footerLine =
            holder.getView<View>(R.id.order_footer_line)
        footerLine.setVisibility(View.VISIBLE)
        val operatorLayout =
            holder.getView<View>(R.id.ll_order_operator)
        operatorLayout.setVisibility(View.VISIBLE)
        val tvStart =
            holder.getView<TextView>(R.id.tv_start_operator)
        val tvEnd =
            holder.getView<TextView>(R.id.tv_end_operator)
        tvStart.setVisibility(View.VISIBLE)
        tvEnd.setVisibility(View.VISIBLE)

        data.status.run {
            when(this){
                // Unpaid orders show both buttons: cancel on the start side and pay on the end
                // side.
                OrderStatus.UNPAID.statusCode -> {
                    tvStart.setText(R.string.txt_cancel)
                    tvEnd.setText(R.string.txt_pay)
                }
                // Orders being prepared show only the cancel button.
                OrderStatus.PREPARING.statusCode -> {
                    tvStart.setText(R.string.txt_cancel)
                    tvEnd.visibility = View.GONE
                }
                OrderStatus.REFUNDING1.statusCode,
                OrderStatus.REFUNDING2.statusCode -> {
                    // While refunding, the button row and its divider are hidden; the refund block
                    // appears only when payStatus is non-zero.
                    footerLine.setVisibility(View.GONE)
                    operatorLayout.setVisibility(View.GONE)
                    if (data.payStatus != 0) {
                        llRefunding.setVisibility(View.VISIBLE)
                    }
                    // Only PayPal payments show the refund amount; others show zero
                    if (data.payMethodId == PayMethod.PAY_PAL.payType) {
                        holder.setText(R.id.tv_refunding_amount,
                            String.format("$ %s", AppUtils.formatPrice(data.amountEn)))
                    } else {
                        holder.setText(R.id.tv_refunding_amount,
                            String.format("$ %s", AppUtils.formatPrice(0.0)))
                    }
                }
                // Cancelled orders show only the repurchase button, in the white style; the return
                // skips the default button style set at the end.
                OrderStatus.CANCELED.statusCode -> {
                    tvStart.setText(R.string.txt_delete)
                    tvEnd.setText(R.string.txt_repurchase)
                    tvStart.visibility = View.GONE
                    tvEnd.setBackgroundResource(R.drawable.bg_btn_white_default)
                    tvEnd.setTextColor(MVPApplication.getResourceColor(R.color.gray_note_title))
                    return
                }
                OrderStatus.SHIPPED.statusCode -> {
                    // A splitType of 0 shows the logistics button; any other value leaves no
                    // visible button, although the operator row itself stays visible.
                    if (data.splitType == 0) {
                        tvStart.setText(R.string.txt_inquiry_logistics)
                        tvStart.visibility = View.VISIBLE
                    } else {
                        tvStart.visibility = View.GONE
                    }
                    tvEnd.visibility = View.GONE
                }
                // Same footer as a cancelled order: only a white repurchase button, and the return
                // skips the default style.
                OrderStatus.COMPLETED.statusCode -> {
                    tvStart.setText(R.string.txt_delete)
                    tvEnd.setText(R.string.txt_repurchase)
                    tvStart.visibility = View.GONE
                    tvEnd.setBackgroundResource(R.drawable.bg_btn_white_default)
                    tvEnd.setTextColor(MVPApplication.getResourceColor(R.color.gray_note_title))
                    return
                }
            }
            // Reached for unpaid, preparing, refunding, shipped and unmatched codes, giving tvEnd
            // the highlighted style even when it is hidden.
            tvEnd.setBackgroundResource(R.drawable.selector_button_verify)
            tvEnd.setTextColor(MVPApplication.getResourceColor(R.color.white))
        }
    }

    override fun getLayoutId(): Int =0
}
