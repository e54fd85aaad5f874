/*
 * Drives an area picker. It reads a type, a parentId and a title resource from the launching
 * intent, then loads area groups for that type and parent from AddressModel into a lazily created
 * TreeSortAdapter, and fills the index bar with the model's index titles. When an Area is
 * published on RxBus code 100, it is returned to the caller as the activity result under
 * address_area and the screen is left.
 */
package hk.velvenia.appollo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.widget.TreeSortAdapter;
import com.aldevo.rx_retrofit_network.location.rxandroid.SimpleTransformer;
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;

import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.model.AddressModel;
import hk.velvenia.appollo.ui.activity.address.CountryIndexActivity;

import java.util.List;

public class CountryIndexPresenter extends JBasePresenter<CountryIndexActivity> {
    private TreeSortAdapter sortAdapter;
    private AddressModel addressModel;
    private String type;
    /**
     * Zero when the extras lack it, since Bundle.getInt defaults to 0.
     */
    private int parentId;

    @Override
    public void onCreate() {
        addressModel = new AddressModel(this);
        // Arguments are read before any load, because onRefreshData sends type and parentId to the
        // model.
        readArguments();
        RxBus.getInstance().toCodedObservable(100, Area.class)
                .compose(new SimpleTransformer())
                .subscribe(new JObserver<Area>(this) {
                    @Override
                    public void onSuccess(Area bean) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address_area", bean);
                        Intent data = new Intent();
                        data.putExtras(bundle);
                        // The result is set before leaving the screen, so the caller receives the
                        // chosen Area.
                        mView.setResult(Activity.RESULT_OK, data);
                        mView.onBackPressed();
                    }
                });
    }

    private void readArguments() {
        Bundle bundle = mView.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            parentId = bundle.getInt("parentId");
            int title = bundle.getInt("title");
            mView.getToolbarHelper().setTitle(title);
        }
    }

    /**
     * 网络异常捕获
     */
    @Override
    public void netWorkError(Throwable e) {
        super.netWorkError(e);
        mView.showNetworkError(e);
    }

    @Override
    public void onRefreshData() {
        addressModel
                .getAreaGroups(type, parentId)
                .subscribe(new JObserver<List<TreeItem>>(this) {
                    @Override
                    public void onSuccess(List<TreeItem> items) {
                        // 设置首字母提示
                        String[] titles = addressModel.getIndexTitles();
                        // The index titles are read only after the groups arrive; a null result
                        // leaves the index bar as it was.
                        if (titles != null) {
                            mView.getIndexBar().setIndexs(titles);
                        }
                        // 设置树形菜单栏目数据
                        getSortAdapter().getItemManager().replaceAllItem(items);
                        mView.hideLoading();
                    }
                });
    }

    public TreeSortAdapter getSortAdapter() {
        // Created on first use with SHOW_ALL, so the activity and onRefreshData share one
        // instance.
        if (sortAdapter == null) {
            sortAdapter = new TreeSortAdapter(TreeRecyclerType.SHOW_ALL);
        }
        return sortAdapter;
    }
}
