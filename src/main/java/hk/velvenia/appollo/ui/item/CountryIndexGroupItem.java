/*
 * Groups a list of Area entries under one sort index in a tree-style recycler list. Each Area
 * becomes a CountryIndexItem child with this group as its parent, and the group row shows its
 * index as a heading.
 */
package hk.velvenia.appollo.ui.item;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeSortItem;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.cod.bean.Area;

import java.util.List;

public class CountryIndexGroupItem extends TreeSortItem<List<Area>> {

    @Override
    protected List<TreeItem> initChildList(List<Area> data) {
        // The factory builds one child item of the given class per Area, in list order, and
        // attaches each child to this group.
        return ItemHelperFactory.createTreeItemList(data, CountryIndexItem.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_country_group;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // The group's sort key from getIndex() is cast to String and shown as the catalog heading.
        holder.setText(R.id.catalog, (String) getIndex());
    }
}
