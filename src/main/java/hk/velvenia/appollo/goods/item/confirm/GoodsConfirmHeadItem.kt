/*
 * Binds the delivery-address header of the order-confirmation list from the address field, which
 * the owner sets before binding. With no address it shows only the add-address prompt. Otherwise
 * it hides the prompt and fills in the tip, the home or work label, the recipient name, a one-line
 * address and the phone number from that Address.
 */
package hk.velvenia.appollo.goods.item.confirm

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.talratra.library.resource.bean.address.Address
import hk.velvenia.appollo.goods.R

open class GoodsConfirmHeadItem : TreeItem<Address>() {


    /**
     * 内部地址
     */
     var address: Address? = null

    override fun getLayoutId(): Int {
        return R.layout.item_order_confirm_empty_address
    }

    override fun onBindViewHolder(holder: ViewHolder) {
        // address绑定地址
        bindAddressView(holder)
    }

    private fun bindAddressView(holder: ViewHolder) {
        // Both containers have their visibility set in each branch because the row may be rebound
        // after the address changes; this keeps the prompt and the details from showing together.
        if (address == null) {
            // 显示空收货地址
            holder.getView<View>(R.id.ll_add_address).visibility = View.VISIBLE
            holder.getView<View>(R.id.rl_receive_address).visibility = View.GONE
        } else {
            // address不为空显示地址详情，不显示空收货条目
            address?.let { address ->
                // 显示收货地址
                holder.getView<View>(R.id.ll_add_address).visibility = View.GONE
                holder.getView<View>(R.id.rl_receive_address).visibility = View.VISIBLE

                val addressFlag = address.addressFlag
                val tvTip = holder.getView<TextView>(R.id.tv_address_tip)
                // Only an addressFlag of exactly 0 shows tv_address_tip; every other value hides
                // it.
                if (addressFlag == 0) {
                    tvTip.visibility = View.VISIBLE
                } else {
                    tvTip.visibility = View.GONE
                }

                // addressProperty: 1表示工作地址， 0表示家庭地址
                val addressProperty = address.addressProperty
                val tvLocationType = holder.getView<TextView>(R.id.tv_address_type)
                if (TextUtils.isEmpty(addressProperty)) {
                    tvLocationType.visibility = View.GONE
                } else {
                    if ("0" == addressProperty) {
                        tvLocationType.visibility = View.VISIBLE
                        tvLocationType.setText(R.string.address_add_edit_location_type_home)
                    } else if ("1" == addressProperty) {
                        tvLocationType.visibility = View.VISIBLE
                        tvLocationType.setText(R.string.address_add_edit_location_type_business)
                    }
                }

                val tvName = holder.getView<TextView>(R.id.tv_receive_name)
                // The name is the first and last names joined by one space, so "A" and "B" give "A
                // B".
                val name = String.format("%s %s", address.firstName, address.lastName)
                tvName.text = name

                val addressBuilder = StringBuilder()
                var addressDetail1 = address.address
                val area2 = address.address1
                // Country, province, city and area are joined with single spaces. Then address and
                // address1 are appended with no separator, each only if it is non-empty. For
                // example, C, P, T, A, "X" and "" give "C P T AX".
                addressBuilder.append(address.country).append(" ").append(address.province).append(" ").append(address.city).append(" ").append(address.area)
                if (!TextUtils.isEmpty(addressDetail1)) addressBuilder.append(addressDetail1)
                if (!TextUtils.isEmpty(area2)) addressBuilder.append(area2)

                val tvAddress = holder.getView<TextView>(R.id.tv_receive_address)
                tvAddress.text = addressBuilder.toString()

                val tvPhone = holder.getView<TextView>(R.id.tv_receive_phone)
                tvPhone.text = address.contactInformation
            }
        }
    }
}
