/*
 * Shows the category screen: a vertical list of category titles beside a three-column content
 * grid, with a pinned search bar above them. Tapping a title scrolls that title toward the middle
 * of the list and marks it as the only selected one. It then resets the grid to the top and asks
 * the presenter to load the chosen category, which later fills the list through
 * updateClassifyView. mSelectedPosition and mScrollHeight carry state between taps, and the
 * adapter is built once on first use.
 */
package hk.velvenia.appollo.ui.delegate;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.lib_common_util.AppUtils;
import com.talratra.third.appsflyer.FirebaseManager;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.category.ClassifyAdapter;
import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerViewWithToolbar;
import hk.velvenia.appollo.contract.CategoryContract;
import hk.velvenia.appollo.presenter.CategoryPresenter;
import hk.velvenia.appollo.ui.fragment.CategoryFragment;

import java.util.List;

@Keep
public class ViewDelegateFragmentCategory
        extends ViewDelegateRecyclerViewWithToolbar<CategoryFragment, CategoryInfo>
        implements CategoryContract.View{

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_main_category;
    }

    protected ViewDelegateFragmentCategory(CategoryFragment uiView) {
        super(uiView);
    }

    private ClassifyAdapter mClassifyAdapter;
    private int mSelectedPosition;
    private int mScrollHeight;

    /**
     * On KitKat and later, inserts a spacer as tall as the status bar as the first child of the
     * app bar, with scroll flags 0 so it does not scroll away, then returns the base toolbar. A
     * spacer is added on each call where a context exists.
     */
    @Override
    public Toolbar getToolbar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if(null != getUIView().getContext()){
                View view = new View(getUIView().getContext());
                AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams
                        (
                                AppBarLayout.LayoutParams.MATCH_PARENT,AppUtils.getStatusBarHeight(getUIView().getContext())
                        );
                layoutParams.setScrollFlags(0);
                view.setLayoutParams(layoutParams);

                AppBarLayout appBarLayout = findView(R.id.abl_title);
                appBarLayout.addView(view,0);
            }
        }
        return super.getToolbar();
    }

    /**
     * Sets up the category list, which the base class does not manage, with a vertical linear
     * layout, a divider and the lazily created adapter. Nothing is set up while the fragment has
     * no context. The divider falls back to the default drawable when the shape resource cannot be
     * loaded.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        if(null != getUIView().getContext()){
            DividerItemDecoration decoration = new DividerItemDecoration(getUIView().getContext(),DividerItemDecoration.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getUIView().getContext(),
                    R.drawable.shape_category_divider);
            if(null != drawable){
                decoration.setDrawable(drawable);
            }
            findRecyclerView(R.id.rv_category).addItemDecoration(decoration);
            findRecyclerView(R.id.rv_category).setLayoutManager
                    (
                            new LinearLayoutManager(getUIView().getContext(), LinearLayoutManager.VERTICAL, false)
                    );
            findRecyclerView(R.id.rv_category).setAdapter(getClassifyAdapter());
        }
    }

    @Override
    public void updateEmptyView(boolean isEmpty) {
        findRecyclerView(R.id.rv_category).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Marks the list as not empty, swaps in the new categories and redraws the whole list.
     */
    @Override
    public void updateClassifyView(List<CategoryInfo> list) {
        findRecyclerView(R.id.rv_content).setBackgroundResource(R.color.white);
        updateEmptyView(false);
        getClassifyAdapter().setData(list);
        getClassifyAdapter().notifyDataSetChanged();
    }

    /**
     * Fills the search hint from the presenter's tips item; with no item, the text is left
     * unchanged.
     */
    @Override
    public void updateSearchView() {
        if(null != getUIView().getTypedPresenter().getTipsItem()){
            findTextView(R.id.tv_home_search_text).setText(getUIView().getTypedPresenter().getTipsItem().getKeyword());
        }
    }

    /**
     * Built on first use so that initWidget and the tap handler share one instance.
     */
    private ClassifyAdapter getClassifyAdapter(){
        if(null == mClassifyAdapter){
            mClassifyAdapter = new ClassifyAdapter(getUIView().getContext(), (view, data, position) -> {
                switch (view.getId()){
                    case R.id.tv_classify_title:
                        // The title view's tag holds its item position, and mSelectedPosition
                        // starts at 0, so a tap on the item that is already selected, or on item 0
                        // at startup, does nothing.
                        int temp = (int) view.getTag();
                        if(mSelectedPosition != temp){
                            smoothScrollToTarget(view);
                            // Clears every selection before marking the tapped item, so only one
                            // item stays selected; the grid is then sent to the top so the new
                            // category's items start from the beginning.
                            mClassifyAdapter.clearSelection();
                            data.setSelect(true);
                            mClassifyAdapter.notifyDataSetChanged();
                            getRecyclerView().scrollToPosition(0);
                            getUIView().getTypedPresenter().selectCategory(data);
                            mSelectedPosition = temp;
                        }

                        break;

                    default:
                        break;
                }
            });
        }
        return mClassifyAdapter;
    }

    /**
     * mScrollHeight caches the list's height and stays 0 until the list has been laid out, in
     * which case no scroll happens. The offset moves the tapped view's pivot, which is its centre
     * unless changed, to the list's middle. For example, with a height of 600, a view at y 450 and
     * pivot 20, it scrolls by 450 - 300 + 20 = 170.
     */
    private void smoothScrollToTarget(View view){
        if(mScrollHeight == 0){
            mScrollHeight = findRecyclerView(R.id.rv_category).getHeight();
        }
        //传入要移动到的控件位置和rv的高度
        if(mScrollHeight > 0){
            findRecyclerView(R.id.rv_category).smoothScrollBy(0,(int)(view.getY() - mScrollHeight/2 + view.getPivotY()));
        }
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter positions include header rows, but item types are looked up by data
                // index. With 1 header, position 4 reads data index 3. When there is no data,
                // every row spans all 3 columns.
                int headerCount = getAdapter().getHeaderCount();
                int dataCount = getAdapter().getDataCount();
                // items of type 32 take a single column, everything else the full row
                if(position >= headerCount && dataCount > 0 &&
                        32 == getAdapter().getItemType(position - headerCount) ){
                    return 1;
                }else{
                    return 3;
                }
            }
        };
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }

    @Override
    protected boolean isRefreshAble() {
        return false;
    }

    @Override
    protected boolean isGridLayout() {
        return true;
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,R.id.ll_category_search);
    }

    /**
     * Logs the tap event, then opens the search route with the presenter's tips item (possibly
     * null) and the source page tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_category_search:
                FirebaseManager.logEvents(new String[]{"Search_Tap_Classify"});
                ARouter.getInstance().build("/app/search").withSerializable("search_tip",
                        getUIView().getTypedPresenter().getTipsItem()).withString("page_from_log",
                                "goods_category").navigation();
                break;

            default:
                break;
        }
    }
}
