/*
 * ViewHolder base that remembers the last bound item and looks up child views by id through a
 * per-holder cache. The text and image helpers skip a view that does not exist. A click on the
 * holder passes that view and the bound item to the listener, and two helpers format prices with a
 * currency.
 */
package hk.velvenia.appollo.common.mvp.base;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baozi.common.AppInfoUtils;
import com.baozi.enums.DefaultCoin;
import com.baozi.ui.BaseViewHolder;
import com.example.lib_common_util.AppUtils;

import hk.velvenia.appollo.common.mvp.IHolder;
import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;

/**
 * @Name BaseMvpHolder
 * @Describe 类的描述：基础的ViewHolder
 */
public abstract class BaseMvpHolder<M> extends BaseViewHolder<M> implements IHolder {
    /**
     * The item from the last bindData call; null before the first bind, and passed to the listener
     * on click.
     */
    protected M data;

    //Item的点击事件
    protected OnItemClickListener<M> listener;

    /**
     * Caches lookups by view id; a SparseArray returns null both for a missing key and for a
     * stored null, so an id that is absent is looked up again on every call.
     */
    private SparseArray<View> views = new SparseArray<>();

    protected BaseMvpHolder(View itemView, OnItemClickListener<M> listener) {
        // The context is null here.
        this(null, itemView, listener);
    }

    protected BaseMvpHolder(Context context, View itemView, OnItemClickListener<M> listener) {
        super(itemView, context);
        this.listener = listener;
        // init runs before subclass field initializers, so an override must not depend on them.
        init();
    }

    @Override
    public void bindData(M data) {
        super.bindData(data);
        this.data = data;
    }

    @Override
    public void bindData(int adapterPosition, M data) {
        super.bindData(adapterPosition, data);
        this.data = data;
    }

    protected BaseMvpHolder(View itemView) {
        // These constructors set no listener and skip init, so clicks do nothing.
        super(itemView);
    }

    protected BaseMvpHolder(Context context, View itemView) {
        super(itemView, context);
    }

    /**
     * 查找子View, 并缓存
     *
     * @param viewId ViewId
     */
    protected <T extends View> T findChildView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: an id that belongs to another view type throws ClassCastException where the
        // caller assigns the result, for example setTextRes on an ImageView id.
        return (T) view;
    }

    /**
     * 设置文本的值
     *
     * @param viewId    ViewId
     * @param textResId 文字资源
     */
    protected void setTextRes(int viewId, int textResId) {
        TextView textView = findChildView(viewId);
        if (textView != null) {
            // The int is read as a string resource id, not as a number to display.
            textView.setText(textResId);
        }
    }

    /**
     * 设置文本
     *
     * @param viewId ViewId
     * @param value  文字
     */
    protected void setTextValue(int viewId, String value) {
        TextView textView = findChildView(viewId);
        if (textView != null) {
            textView.setText(value);
        }
    }

    /**
     * 设置文本颜色
     *
     * @param viewId ViewId
     * @param color  颜色值
     */
    protected void setTextColor(int viewId, int color) {
        TextView textView = findChildView(viewId);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 设置文字大小
     *
     * @param viewId ViewId
     * @param unit   单位
     * @param size   大小
     */
    protected void setTextSize(int viewId, int unit, int size) {
        TextView textView = findChildView(viewId);
        if (textView != null) {
            // unit takes TypedValue constants such as COMPLEX_UNIT_SP.
            textView.setTextSize(unit, size);
        }
    }

    /**
     * 设置文本,edittext，button等
     *
     * @param viewId   viewId
     * @param content  指定文本内容
     */
    protected void setSpannableText(int viewId, Spannable content) {
        TextView textView = findChildView(viewId);
        if (textView != null) {
            textView.setText(content);
        }
    }

    /**
     * 设置图片
     *
     * @param viewId     ViewId
     * @param imageResId 图片资源
     */
    protected void setImageRes(int viewId, int imageResId) {
        ImageView imageView = getImageView(viewId);
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * 返回一个控件
     *
     * @param viewId 控件的ID
     */
    protected TextView getTextView(int viewId) {
        return findChildView(viewId);
    }

    /**
     * 返回图片显示控件
     *
     * @return ImageView 图片显示控件
     */
    protected ImageView getImageView(int viewId) {
        return findChildView(viewId);
    }


    /**
     * 返回一个线性布局容器
     *
     * @return LinearLayout 线性布局容器
     */
    protected LinearLayout getLinearLayout(int viewId) {
        return findChildView(viewId);
    }

    /**
     * 子类可以重写该方法来初始化相应属性，比如View的大小、间距等
     */
    protected void init() {
    }

    /**
     * View 设置集体点击事件
     *
     * @param listener 点击监听
     * @param viewIds  ViewId列表
     */
    protected void setClickListeners(View.OnClickListener listener, int ... viewIds) {
        // find and add listener for each view specific by viewIds
        if (viewIds != null) {
            for (int viewId : viewIds) {
                if (findChildView(viewId) != null) {
                    // Ids with no matching view are skipped.
                    findChildView(viewId).setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Item 集体点击事件
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            // extra arguments are never passed here, only the view and the bound item.
            listener.onItemClick(view, data);
        }
    }

    /**
     * 格式化货币
     * @param price 价格
     */
    protected String formatPrice(double price){
        // The formatted number fills a two-slot format together with the currency.
        return AppInfoUtils.formatWithCoin("%s%s", AppUtils.formatPrice(price));
    }
    /**
     * 格式化货币
     * @param price 价格
     */
    protected String formatPriceWithCurrency(double price){
        // Unlike formatPrice, this passes DefaultCoin.SAR's symbol explicitly.
        return AppInfoUtils.formatWithFlags("%s%s", AppUtils.formatPrice(price), DefaultCoin.SAR.getSymbol(), true);
    }
}
