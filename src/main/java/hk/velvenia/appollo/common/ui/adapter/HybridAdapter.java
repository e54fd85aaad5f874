/*
 * Base RecyclerView adapter that puts subclass-supplied item rows between an optional single
 * header and an optional single footer. When there are no items and a flag is set, it shows one
 * placeholder row (an empty view or a network-error view) in place of the content. The parent
 * HeaderFooterRecyclerViewAdapter asks this class for counts and types, then calls the matching
 * create and bind methods; subclasses supply createItemViewHolder, bindItemViewHolder and
 * optionally getItemType. The show and hide methods change the header, footer and placeholder
 * state and then send the notification that matches what changed.
 */
package hk.velvenia.appollo.common.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.baozi.application.MVPApplication;
import com.baozi.frame.R;
import com.baozi.mvp.presenter.BasePresenter;
import com.example.lib_common_util.utils.Utils;

import hk.velvenia.appollo.common.ui.holder.EmptyViewHolder;
import hk.velvenia.appollo.common.ui.holder.ErrorViewHolder;
import hk.velvenia.appollo.common.ui.holder.FooterViewHolder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通用的RecyclerView的adapter封装类，可以加载网络Empty,ERROR等情况的view
 *
 * @param <T> the type parameter
 */
public abstract class HybridAdapter<T> extends HeaderFooterRecyclerViewAdapter implements HeaderFooterRecyclerViewAdapter.onMoveAndSwipedListener {
    /**
     * Content view types. createContentViewHolder switches on these raw values, so a subclass type
     * of 1 or 2 from getItemType would be built as the empty or error holder.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ERROR = 2;

    /**
     * The Context ref.
     */
    protected WeakReference<Context> contextRef;

    /**
     * The Inflater.
     */
    protected LayoutInflater inflater;

    /**
     * Gets header state.
     *
     * @return the header state
     */
    public int getHeaderState() {
        return headerState;
    }

    /**
     * The Items.
     */
    protected List<T> items;
    /**
     * headerState and footerState are returned directly as the header and footer counts and are
     * only set to 0 or 1; footerStyle is handed to FooterViewHolder.showState when the footer
     * binds.
     */
    private int headerState;
    private int footerState;
    private int footerStyle;
    protected BasePresenter presenter;
    /**
     * 是否显示EmptyView
     */
    private boolean isEmpty;

    /**
     * 是否显示网络加载失败的界面
     */
    private boolean isError;

    /**
     * 定制空界面, 将该Annotation写在Adapter的子类上以自定义空界面
     *
     * @param viewClass 需要实现的view
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.TYPE})
    public @interface EmptyView {
        /**
         * View class class.
         *
         * @return the class
         */
        Class<? extends EmptyViewHolder> viewClass();
    }

    /**
     * Instantiates a new Hybrid adapter.
     *
     * @param context   the context
     * @param presenter the presenter
     */
    public HybridAdapter(Context context, BasePresenter presenter) {
        // Held weakly so the adapter does not keep the context alive; contextRef.get() returns
        // null once the context has been collected.
        this.contextRef = new WeakReference<>(context);
        this.inflater = LayoutInflater.from(context);
        // Starts as an empty list; setData can later replace it with any list, including null,
        // which getContentCount and getDataCount check for.
        this.items = new ArrayList<>();
        this.presenter = presenter;
    }

    @Override
    public int getHeaderCount() {
        return headerState;
    }

    @Override
    protected int getFooterCount() {
        return footerState;
    }

    @Override
    protected int getContentCount() {
        // Real items always win. With 5 items the count is 5 whatever the flags are; with 0 items
        // and isEmpty set it is 1 placeholder row; with 0 items and no flag it is 0.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return isError || isEmpty ? 1 : 0;
    }

    @Override
    protected int getContentItemType(int position) {
        // Error is checked before empty, so error wins if both are set. The flags override the
        // type of every content row, so callers reset them (resetState or clear) before adding
        // items.
        if (isError) {
            return TYPE_ERROR;
        }
        if (isEmpty) {
            return TYPE_EMPTY;
        }
        return getItemType(position);
    }

    /**
     * 获得itemview的类型
     *
     * @param position 位置
     * @return item type
     */
    public int getItemType(int position) {
        // Single-type default; overrides should return values other than TYPE_EMPTY and
        // TYPE_ERROR.
        return TYPE_DEFAULT;
    }

    /**
     * Create view holder abstract recycler.view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the abstract recycler.view holder
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Bind view holder.
     *
     * @param holder   the holder
     * @param position the position
     */
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Create header view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the recycler.view holder
     */
    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder, so a subclass that calls showHeader has to override this.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_EMPTY:
                View emptyView = inflater.inflate(R.layout.layout_empty_go_shop, parent, false);
                // Adds 80dp, converted to pixels for the current context, as bottom padding on the
                // empty view.
                emptyView.setPadding(0, 0, 0, Utils.dipToPx(contextRef.get(), 80.0F));
                // Go-shopping action: looks up the main activity class from the application and
                // starts it, doing nothing if the application returns no class.
                EmptyViewHolder.GoShopingClickListener listener = () -> {
                    Class mainActivityClass = ((MVPApplication) MVPApplication.getContext()).getMainActivityClass();
                    if (mainActivityClass != null) {
                        Intent intent = new Intent(contextRef.get(), mainActivityClass);
                        // NEW_TASK together with CLEAR_TASK finishes the activities in the
                        // existing task and starts the main activity as its new root.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        contextRef.get().startActivity(intent);
                    }
                };
                // The default EmptyViewHolder is built first so that newHolder can fall back to it
                // when the subclass has no @EmptyView or the annotated class cannot be built.
                holder = newHolder(getEmptyViewClass(), emptyView, new EmptyViewHolder(emptyView, listener), listener);
                break;
            case TYPE_ERROR:
                View errorView = inflater.inflate(R.layout.layout_error_network, parent, false);
                // The reload action of the error row asks the presenter to refresh its data.
                holder = new ErrorViewHolder(errorView, () -> presenter.onRefreshData());
                break;
            default:
                holder = createItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer always uses the loading-more layout; which state it shows is chosen at bind
        // time from footerStyle.
        View footerView = inflater.inflate(R.layout.layout_loading_more, parent, false);
        return new FooterViewHolder(footerView);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the type worked out from the current flags, not on the holder's own view
        // type, so the cast in each branch depends on the flags not changing between create and
        // bind.
        switch (getContentItemType(position)) {
            case TYPE_EMPTY:
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                emptyHolder.binData(presenter);
                emptyHolder.showAnimation(holder.itemView, isAnimationEnabled());
                onBindEmpty(holder, position);
                break;
            case TYPE_ERROR:
                ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
                errorHolder.bindReloadListener();
                errorHolder.showAnimation(holder.itemView, isAnimationEnabled());
                break;
            default:
                bindItemViewHolder(holder, position);
                if (isAnimationEnabled()) {
                    holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.anim_recycler_item_show));
                }
                break;
        }
    }

    /**
     * 空界面绑定后回调, 子类可重写
     */
    protected void onBindEmpty(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // Because the style is applied here, calling showFooter again with another style updates
        // the visible footer through notifyFooterChanged.
        footerViewHolder.showState(footerStyle);
    }

    @SuppressWarnings("deprecation")
    private RecyclerView.ViewHolder newHolder(Class viewClass, View view, RecyclerView.ViewHolder defaultHolder, EmptyViewHolder.GoShopingClickListener listener) {
        if (viewClass != null) {
            try {
                // The custom holder class must declare a constructor taking (View,
                // GoShopingClickListener); setAccessible lets a non-public constructor be used.
                // Any failure is caught and the default holder is returned.
                Constructor constructor = viewClass.getDeclaredConstructor(View.class, EmptyViewHolder.GoShopingClickListener.class);
                constructor.setAccessible(true);
                return (RecyclerView.ViewHolder) constructor.newInstance(view, listener);
            } catch (Exception e) {
                return defaultHolder;
            }
        } else {
            return defaultHolder;
        }
    }

    private Class<? extends EmptyViewHolder> getEmptyViewClass() {
        // Read from the runtime class. EmptyView is not marked @Inherited, so only an annotation
        // on the concrete subclass itself is found.
        return getClass().isAnnotationPresent(EmptyView.class)
                ? getClass().getAnnotation(EmptyView.class).viewClass()
                : null;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two items and reports a move, so RecyclerView animates the move instead of
        // rebinding everything.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // Removes the item before notifying, so the removal is already in the list when
        // RecyclerView is told about it.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 显示Header
     */
    public void showHeader() {
        // The first call reports an insert. Later calls keep the state at 1 and report a change,
        // which rebinds the existing header.
        int lastState = headerState;
        headerState = 1;
        if (lastState == 0) {
            notifyHeaderInserted(0);
        } else {
            notifyHeaderChanged(0);
        }
    }

    /**
     * 移除Header
     */
    public void hideHeader() {
        // Does nothing when the header is already hidden, so a removal is never reported twice.
        if (headerState != 0) {
            notifyHeaderRemoved(0);
            headerState = 0;
        }
    }

    /**
     * 显示Footer
     */
    public void showFooter(Integer... footerStyles) {
        int lastState = footerState;
        // Only the first style argument is used. showFooter() falls back to STATE_LOADING;
        // showFooter(a, b) uses a.
        if (footerStyles != null && footerStyles.length > 0) {
            this.footerStyle = footerStyles[0];
        } else {
            footerStyle = FooterViewHolder.STATE_LOADING;
        }
        footerState = 1;
        if (lastState == 0) {
            notifyFooterInserted(0);
        } else {
            notifyFooterChanged(0);
        }
    }

    /**
     * 移除Footer
     */
    public void hideFooter() {

        if (footerState != 0) {
            notifyFooterRemoved(0);
            footerState = 0;
        }
    }

    /**
     * 显示EmptyView
     */
    public void showEmpty() {
        // The items are cleared so that getContentCount falls through to the single placeholder
        // row. The error flag is cleared first because it would otherwise take priority over
        // empty.
        items.clear();
        setError(false);
        setEmpty(true);
        notifyDataSetChanged();
    }

    /**
     * 显示Error View
     */
    public void showError() {
        items.clear();
        setEmpty(false);
        setError(true);
        notifyDataSetChanged();
    }

    /**
     * 重置数据状态
     */
    public void resetState() {
        // Only resets the flags and sends no notification; clear pairs it with
        // notifyDataSetChanged.
        setEmpty(false);
        setError(false);
    }

    /**
     * 清空原来所有的数据
     */
    public void clear() {
        items.clear();
        resetState();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param items the items
     */
    public void addData(List<T> items) {
        this.items.addAll(items);
        // The start is computed after appending. With 10 existing items and 3 added, the size
        // becomes 13, so insertion starts at 13 - 3 = 10 with a count of 3.
        notifyContentRangeInserted(this.items.size() - items.size(), items.size());
    }

    /**
     * 设置数据
     *
     * @param items the items
     */
    public void setData(List<T> items) {
        // Keeps the caller's list reference rather than copying it, and leaves the empty and error
        // flags as they were.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置是否显示空界面
     *
     * @param empty 是否显示空界面
     */
    public void setEmpty(boolean empty) {
        // Sets the flag without notifying; showEmpty adds the clear and the refresh around it.
        isEmpty = empty;
    }

    /**
     * 设置是否显示网络连接失败界面
     *
     * @param error the error
     */
    private void setError(boolean error) {
        isError = error;
    }

    /**
     * 获得是否开启动画
     *
     * @return the animation enabled
     */
    private boolean isAnimationEnabled() {
        return false;
    }

    /**
     * Gets items.
     *
     * @return the items
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Gets data count.
     *
     * @return the data count
     */
    public int getDataCount() {
        // Returns 0 when setData has stored null, and counts only real items, never the
        // placeholder row.
        return items != null ? items.size() : 0;
    }


}
