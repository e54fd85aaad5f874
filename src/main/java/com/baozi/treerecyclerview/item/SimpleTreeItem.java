/*
 * A tree item whose layout, span and bind, unbind and click behaviour are configured from outside
 * instead of by subclassing. The view type given to the constructor is returned as the layout id.
 * The fluent setters store Consumer callbacks, and the overridden lifecycle methods run them only
 * when they are set. A click with no handler falls through to the superclass behaviour.
 */
package com.baozi.treerecyclerview.item;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;

public class SimpleTreeItem extends TreeItem {

    private int viewType;
    /**
     * How many of these items share one grid row; 0 means unset.
     */
    private int spanCount;
    private Consumer<ViewHolder> unbindHandler;
    private Consumer<ViewHolder> bindHandler;
    public interface Consumer<T>{
        void accept(T t);
    }

    public SimpleTreeItem(){
        this(0, 0);
    }

    public SimpleTreeItem(int viewType){
        this(viewType, 0);
    }

    public SimpleTreeItem(int viewType, int spanCount){
        this.viewType = viewType;
        this.spanCount = spanCount;
    }

    @Override
    public int getLayoutId() {
        // The view type doubles as the layout id, so it must be a layout resource.
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder) {
        if(bindHandler != null){
            bindHandler.accept(viewHolder);
        }
    }

    @Override
    public void onUnbind(ViewHolder holder) {
        if(unbindHandler != null){
            unbindHandler.accept(holder);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, RecyclerView.LayoutParams lp, int position) {

    }

    @Override
    public int getSpanSize(int spanCount) {
        // With a grid of 4 and this.spanCount 2, the item spans 4 / 2 = 2 columns; a zero value
        // returns 0 before any division by zero.
        return this.spanCount == 0 ? this.spanCount : spanCount / this.spanCount;
    }

    public SimpleTreeItem setUnbindHandler(Consumer<ViewHolder> unbindHandler) {
        this.unbindHandler = unbindHandler;
        return this;
    }

    public SimpleTreeItem setBindHandler(Consumer<ViewHolder> bindHandler) {
        this.bindHandler = bindHandler;
        return this;
    }

    private Consumer<ViewHolder> clickHandler;

    /**
     * Runs on a tap on the row, such as the empty row's "tap to reload".
     */
    public SimpleTreeItem setClickHandler(Consumer<ViewHolder> clickHandler) {
        this.clickHandler = clickHandler;
        return this;
    }

    @Override
    public void onClick(ViewHolder holder) {
        // A set handler replaces the default click handling instead of adding to it.
        if (clickHandler != null) {
            clickHandler.accept(holder);
        } else {
            super.onClick(holder);
        }
    }
}
