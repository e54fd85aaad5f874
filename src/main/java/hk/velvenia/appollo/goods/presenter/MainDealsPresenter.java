/*
 * Presents the deals list. MainDealsModel supplies paged items through a JTreeLoadPresenter over a
 * header-and-footer wrapper in a two-column grid. When a page arrives with hasNext true, the
 * model's items are replaced and the grid scrolls back to the top; otherwise the page is appended.
 * The header image starts hidden and wrap-content. setHeaderImage reveals it, gives it a fixed
 * height once, and sets its picture. The list reloads every time the fragment resumes.
 */
package hk.velvenia.appollo.goods.presenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baozi.frame.JBasePresenter;
import com.baozi.frame.JTreeLoadPresenter;
import com.baozi.mvp.presenter.LoadDataPresenter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.adpater.wrapper.BaseWrapper;
import com.baozi.treerecyclerview.adpater.wrapper.HeaderAndFootWrapper;
import com.baozi.treerecyclerview.adpater.wrapper.TreeLoadWrapper;
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.item.SimpleTreeItem;
import com.baozi.treerecyclerview.item.TreeItem;

import hk.velvenia.appollo.goods.R;
import hk.velvenia.appollo.goods.model.MainDealsModel;
import hk.velvenia.appollo.goods.ui.fragment.MainDealsFragment;

import java.util.List;

public class MainDealsPresenter extends JBasePresenter<MainDealsFragment> {

    private MainDealsModel model;
    private JTreeLoadPresenter loadPresenter;
    /**
     * Kept as a field so the load callback can scroll back to the top after replacing items.
     */
    private GridLayoutManager layoutManager;
    private ImageView headerImage;
    private HeaderAndFootWrapper<TreeItem> headerWrapper;

    @Override
    public void onCreate() {
        // The model is created before the layout manager and load presenter, both of which depend
        // on the presenter's setup order.
        model = new MainDealsModel(this);
        initLayoutManager();
        loadPresenter = new JTreeLoadPresenter(getHeaderWrapper(),mView, model, this);
        loadPresenter.setLoadCompleteListener(new LoadDataPresenter.LoadCompleteListener<TreeItem>() {
            @Override
            public void onDataLoaded(boolean hasNext, @NonNull List<TreeItem> list) {
                super.onDataLoaded(hasNext, list);
                if (hasNext) {
                    model.replaceItems(list);
                    // Offset 0 at position 0 puts the first item flush with the top after the list
                    // is replaced.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    model.addItems(list);
                }
            }
        });
        //set adapter
        loadPresenter.bindAdapterWrapper(new JTreeLoadPresenter.AdapterWrapper<TreeItem>() {
            @Override
            public BaseRecyclerAdapter<TreeItem> createAdapter(RecyclerView recyclerView, TreeLoadWrapper adapter) {
                //set empty view
                //and then init logic again
                adapter.setEmptyItem(new SimpleTreeItem(R.layout.layout_empty).setClickHandler(holder -> {
                    loadPresenter.refresh();
                }));
                return adapter;
            }
        });
    }


    private void initLayoutManager(){
        //get recycler view
        RecyclerView recyclerView = mView.getRecyclerView();
        //create default layout manager
        layoutManager = new GridLayoutManager(mView.getContext(), 2);
        //set layout manager
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onRefreshData(){
        loadPresenter.refresh();
    }



    /**
     * 获取 header and footer wrapper 方便后续添加
     *
     * @return
     */
    public BaseWrapper<TreeItem> getHeaderWrapper() {
        // Creates the header only once; later calls return the same wrapper.
        if (headerWrapper == null) {
            headerImage = new ImageView(mView.getContext());
            headerImage.setVisibility(View.GONE);
            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // WRAP_CONTENT is the marker setHeaderImage checks, so the fixed height is applied
            // only on the first call.
            headerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerWrapper = new HeaderAndFootWrapper<>(new TreeRecyclerAdapter(TreeRecyclerType.SHOW_ALL));
            headerWrapper.addHeaderView(headerImage);
        }
        return headerWrapper;
    }

    /**
     * 设置头部图片
     * @param resId
     */
    public void setHeaderImage(int resId){
        // Reveals the header, which getHeaderWrapper created hidden; getHeaderWrapper must have
        // run first or headerImage is null.
        headerImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            // Sets the height to half the screen width, so a 720 px wide display gives a 360 px
            // header.
            layoutParams.height = mView.getResources().getDisplayMetrics().widthPixels/2;
            headerImage.requestLayout();
        }
        headerImage.setImageResource(resId);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        //设置title
        mView.setToolbarTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because of this call, the list reloads every time the fragment resumes, not only on
        // creation.
        onRefreshData();
    }

    public void applyDefaultLayout(){
        // The mode returned by the model's toggle selects the icon, and the list is then redrawn.
        applyLayoutMode(model.toggleShowStyle());
    }

    /**
     * 应用布局
     * @param layoutMode
     */
    public void applyLayoutMode(int layoutMode){
        switch (layoutMode){
            case 0:
                setImageResource(R.id.ib_right,R.mipmap.icon_search_linear);
                break;
            case 1:
                setImageResource(R.id.ib_right,R.mipmap.icon_serch_grid);
                break;
        }

        // Redraw is requested even for an unknown mode, so items still rebind with the model's
        // current style.
        loadPresenter.getLoadWrapper().getItemManager().notifyDataChanged();
    }
}
