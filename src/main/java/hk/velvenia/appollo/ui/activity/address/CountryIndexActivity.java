/*
 * Shows the list of areas grouped by letter, using an adapter that CountryIndexPresenter owns and
 * fills. The activity attaches that adapter and wires the IndexBar at the side. Picking a letter
 * walks the adapter for the first group item with that letter and scrolls that item to the top.
 * getIndexBar lets the presenter reach the bar.
 */
package hk.velvenia.appollo.ui.activity.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateLoadingActivity;
import com.baozi.mvp.templet.options.ContentOptions;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeSortItem;
import com.baozi.treerecyclerview.widget.TreeSortAdapter;
import com.example.lib_common_util.widget.IndexBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.presenter.CountryIndexPresenter;

/**
 * Region picker (country, state, city or district): the areas grouped under their first letter,
 * with a letter bar at the side that jumps to a group. Extras: "type" (province, city, district;
 * none for countries), "parentId" and "title" (a string resource). The tapped area goes back
 * under "address_area".
 */
@Route(path = "/app/address/region")
public class CountryIndexActivity extends TemplateLoadingActivity<CountryIndexPresenter> {

    private IndexBar indexBar;
    private LinearLayoutManager layoutManager;

    @Override
    protected BasePresenter createBasePresenter() {
        return new CountryIndexPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_country_index;
    }

    @Override
    protected ContentOptions getContentOptions() {
        return super.getContentOptions().showLoading(true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView recyclerView = findView(R.id.rv_country_index);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // scrollToGroup reads this adapter again, so the presenter must keep the same adapter
        // object for the life of the screen.
        recyclerView.setAdapter(mPresenter.getSortAdapter());
        indexBar = findView(R.id.ib_country_index);
        indexBar.setSelectedIndexTextView(findView(R.id.tv_country_index_letter));
        indexBar.setOnIndexChangedListener(this::scrollToGroup);
    }

    /**
     * Brings the group filed under the letter to the top of the list.
     */
    private void scrollToGroup(String index) {
        TreeSortAdapter adapter = mPresenter.getSortAdapter();
        // A linear scan in which the first TreeSortItem with a matching index wins and other item
        // types are skipped. Example: with the A group at 0, two A areas after it and the B group
        // at 3, picking B scrolls position 3 to the top. A letter no group uses leaves the list
        // where it is.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            TreeItem item = adapter.getItem(position);
            if (item instanceof TreeSortItem && index.equals(((TreeSortItem) item).getIndex())) {
                // An offset of 0 puts the item's top at the list's top, where a plain
                // scrollToPosition would only bring it into view.
                layoutManager.scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }
}
