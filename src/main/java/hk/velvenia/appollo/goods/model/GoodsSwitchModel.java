/*
 * Base for paged product lists that can switch between two layouts. Subclasses load pages and call
 * updateHeader. Loaded rows are stored in items through addItems or replaceItems. Every change to
 * items or to showStyle calls the subclass's bindItems, so each row carries the current style.
 */
package hk.velvenia.appollo.goods.model;

import android.text.TextUtils;

import com.baozi.frame.JLoadModel;
import com.baozi.mvp.model.BaseModel;
import com.baozi.treerecyclerview.item.TreeItem;

import hk.velvenia.appollo.goods.presenter.GoodsSpecialTopicPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class GoodsSwitchModel<T> extends BaseModel<GoodsSpecialTopicPresenter> implements JLoadModel<TreeItem> {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_LIST = 1;

    /**
     * Id of the list being shown, set through setParam and used by subclasses in their requests
     * and from types.
     */
    protected String param;

    protected List<T> items;
    // -1 until a style is taken from the first refreshed response
    protected int showStyle = -1;

    public GoodsSwitchModel(GoodsSpecialTopicPresenter presenter) {
        super(presenter);
        items = new ArrayList<>();
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * From STYLE_NORMAL it goes to STYLE_LIST; from any other value, including the unset -1, it
     * goes to STYLE_NORMAL.
     */
    public int toggleShowStyle() {
        showStyle = (showStyle == STYLE_NORMAL) ? STYLE_LIST : STYLE_NORMAL;
        bindItems();
        return showStyle;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> items) {
        // Null or empty pages are ignored and do not trigger a rebind.
        if (items == null || items.size() == 0) return;
        this.items.addAll(items);
        bindItems();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        bindItems();
    }

    protected void updateHeader(String url, String title, int showStyle) {
        // With a null presenter, as MainDealsModel passes, nothing is shown.
        if (presenter != null) {
            if (!TextUtils.isEmpty(title))
                presenter.setTitle(title);
            // Called even when url is null, so a null url reaches the presenter.
            presenter.loadHeaderImage(url);
            presenter.applyLayoutMode(showStyle);
        }
    }

    public abstract void bindItems();

}
