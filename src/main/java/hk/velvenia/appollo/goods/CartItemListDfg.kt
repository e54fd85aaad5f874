/*
 * Shows a list of cart details in a dialog pinned to the bottom of the screen. newInstance stores
 * the list in the arguments under "carts". initView reads that list back, wraps each entry as a
 * CartItemType1 tree item in a show-all adapter, and prints the count in the header. The adapter
 * is exposed so callers can hook into it.
 */
package hk.velvenia.appollo.goods

import android.os.Bundle
import android.support.v4.app.BaseDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter
import com.baozi.treerecyclerview.adpater.TreeRecyclerType
import com.baozi.treerecyclerview.factory.ItemHelperFactory
import hk.velvenia.appollo.goods.bean.cart.CartDetail
import hk.velvenia.appollo.goods.item.cart.CartItemType1
import kotlinx.android.synthetic.main.dfg_cart_item_list.*

class CartItemListDfg : BaseDialogFragment() {

    // Created with the fragment, so getAdapter returns the same instance before and after the view
    // exists.
    private val adapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setWindowAnimationsStyle(R.style.AnimBottom)
        setCanceledOnTouchOutside(true)
    }

    fun getAdapter(): TreeRecyclerAdapter {
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.dfg_cart_item_list
    }

    // Without arguments the list stays empty and the count label is not set.
    override fun initView(view: View?) {
        rv_content.layoutManager = LinearLayoutManager(mAppContext)
        rv_content.adapter = adapter
        iv_close.setOnClickListener {
            dismiss()
        }
        if (arguments != null) {
            // The key must match the one written in newInstance.
            val carts = arguments!!.getSerializable("carts") as java.util.ArrayList<*>
            adapter.getItemManager().addItems(ItemHelperFactory.createTreeItemList(carts, CartItemType1::class.java, null))
            // Replaces every "N" in the template with the list size, so three carts and a template
            // "N pieces" show "(3 pieces)".
            tv_sum.text = "(${resources.getString(R.string.total_n_pieces).replace("N", carts.size.toString())})"
        }
    }

    override fun onStart() {
        super.onStart()
        // The gravity and size are reapplied on every start: full width, with the height following
        // the content.
        setGravity(Gravity.BOTTOM)
        setDialogWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(carts: ArrayList<CartDetail>): CartItemListDfg {
            val bundle = Bundle()
            bundle.putSerializable("carts", carts)
            val dfg = CartItemListDfg()
            dfg.arguments = bundle
            return dfg
        }
    }
}
