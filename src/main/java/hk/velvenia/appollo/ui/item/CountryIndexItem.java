/*
 * Renders one Area as a list row with its name and, when it has one, its phone code prefixed with
 * "+". Tapping the row broadcasts that Area on the shared RxBus.
 */
package hk.velvenia.appollo.ui.item;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.cod.bean.Area;

public class CountryIndexItem extends TreeItem<Area> {

    @Override
    public int getLayoutId() {
        return R.layout.item_country;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.title, data.getName());
        // An empty or null code skips this setText and leaves the code view as it was; a code of
        // "86" is shown as "+86".
        if (!TextUtils.isEmpty(data.getCountryPhoneCode())) {
            holder.setText(R.id.code, String.format("+%s", data.getCountryPhoneCode()));
        }
    }

    @Override
    public void onClick(ViewHolder holder) {
        super.onClick(holder);
        // Posts the selected area on the bus with code 100
        RxBus.getInstance().postCoded(100, data);
    }
}
