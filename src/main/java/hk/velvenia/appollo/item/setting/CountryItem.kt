/*
 * Renders one selectable country row in a tree-based RecyclerView, reusing the coin row layout
 * with its icon hidden. Binding marks the row selected when its areaId equals
 * AppInfoUtils.getDefaultCountryId(). Clicking stores the row's id and name and then asks the item
 * manager to refresh, so every row is bound again against the stored default.
 */
package hk.velvenia.appollo.item.setting

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baozi.application.MVPApplication
import com.baozi.common.AppInfoUtils
import com.baozi.treerecyclerview.base.ViewHolder
import com.baozi.treerecyclerview.item.TreeItem
import com.example.lib_common_util.utils.Utils
import hk.velvenia.appollo.R
import hk.velvenia.appollo.cod.bean.Area

class CountryItem :TreeItem<Area>(){
    override fun getLayoutId(): Int {
        return R.layout.item_coin
    }
    override fun onBindViewHolder(viewHolder: ViewHolder) {
       viewHolder.itemView.findViewById<ImageView>(R.id.item_coin_iv).visibility = View.GONE

        viewHolder.itemView.findViewById<TextView>(R.id.tv_coin_name).text = data.name

        val defaultCountry = AppInfoUtils.getDefaultCountryId()

        viewHolder.itemView.findViewById<ImageView>(R.id.cb_coin_item).run {
            this.isSelected = defaultCountry==data.areaId
        }
    }
    override fun getItemOffsets(outRect: Rect, params: RecyclerView.LayoutParams?, itemPosition: Int) {
        super.getItemOffsets(outRect, params, itemPosition)
        // Only the first row gets a 10dp top gap, which spaces the list from whatever sits above
        // it.
        if (itemPosition == 0) {
            outRect.top = Utils.dipToPx(MVPApplication.getContext(),10f)
        }
    }

    override fun onClick(viewHolder: ViewHolder) {
        // A zero id or an empty name is not saved, which leaves the value stored earlier in place.
        if (data.areaId != 0) {
            MVPApplication.saveInt("default_country_id", data.areaId)
        }
        if (!TextUtils.isEmpty(data.name)) {
            MVPApplication.saveString("default_country_name", data.name)
        }
        itemManager.notifyDataChanged()
    }
}
