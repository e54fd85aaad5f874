/*
 * Shows the address list; AddressPresenter does the loading, deleting and default changes and
 * calls showAddresses to replace the rows. The click handlers look up rows by adapter position, so
 * rows must be the same list the adapter was last given. Scrolling to the last row asks the
 * presenter for the next page. Adding and editing both open the form route. A tap finishes the
 * screen only when it was opened from checkout.
 */
package hk.velvenia.appollo.ui.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateLoadingActivity;
import com.baozi.mvp.templet.options.ContentOptions;
import com.talratra.library.resource.bean.address.Address;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.AddressAdapter;
import hk.velvenia.appollo.listener.RecyclerClickListener;
import hk.velvenia.appollo.presenter.AddressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book: the user's addresses with the default marked; an address can be made the
 * default, edited or deleted, and a new one added. Opened from checkout ("page_from"
 * /goods/confirm), a tapped address goes back to it under "address_activity".
 */
@Route(path = "/app/address/activity")
public class AddressActivity extends TemplateLoadingActivity<AddressPresenter>
        implements AddressAdapter.CallBack, RecyclerClickListener {

    private AddressAdapter adapter;
    private LinearLayoutManager layoutManager;
    /** The rows shown: the addresses, then a loading row while more pages remain. */
    private List<Address> rows = new ArrayList<>();

    @Override
    protected BasePresenter createBasePresenter() {
        return new AddressPresenter();
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_address;
    }

    @Override
    protected ContentOptions getContentOptions() {
        return super.getContentOptions().showLoading(true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        getToolbarHelper().setTitle(R.string.my_address_book);
        RecyclerView recyclerView = findView(R.id.rv_address);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AddressAdapter(this, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The last row in sight asks for the next page; the presenter knows if there is one.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    mPresenter.loadNextPage();
                }
            }
        });
        findView(R.id.tv_address_add).setOnClickListener(v -> openForm("add_address", null));
    }

    public void showAddresses(List<Address> addresses, boolean hasMore) {
        // A fresh copy each time, so adding the loading row never changes the list the presenter
        // passed in.
        rows = new ArrayList<>(addresses);
        if (hasMore) {
            // A placeholder Address that carries only the loading view type, so the adapter can
            // draw it as the loading row and not as an address.
            Address loadingRow = new Address();
            loadingRow.setViewType(AddressAdapter.LOADING_MORE_TYPE);
            rows.add(loadingRow);
        }
        adapter.setItems(rows);
        // Judged on the real addresses and not on rows, so a lone loading row still counts as
        // empty.
        findView(R.id.tv_address_empty).setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
        // Ends the loading state that getContentOptions turned on for the first load.
        hideLoading();
    }

    /**
     * The form is opened by its route; the list is loaded again when this screen resumes.
     */
    private void openForm(String type, @Nullable Address address) {
        // type is add_address or alter_address; address is null when adding and is sent under
        // address_info.
        ARouter.getInstance().build("/app/address/new")
                .withString("type", type)
                .withSerializable("address_info", address)
                .navigation(this);
    }

    @Override
    public void onItemClick(String str, int position) {
        // Outside checkout, a tap does nothing here; from checkout, the tapped row goes back as
        // the result and the screen closes.
        if (TextUtils.equals(getIntent().getStringExtra("page_from"), "/goods/confirm")) {
            Intent data = new Intent();
            data.putExtra("address_activity", rows.get(position));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onEdit(int position) {
        openForm("alter_address", rows.get(position));
    }

    @Override
    public void onDelete(int id, int position) {
        // Deletion waits for the user to confirm; cancel only closes the dialog, and the presenter
        // gets the address id, not the row position.
        new AlertDialog.Builder(this)
                .setMessage(R.string.address_delete_hint)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (dialog, which) -> mPresenter.deleteAddress(id))
                .show();
    }

    @Override
    public void onSelect(int id) {
        // Only the id goes to the presenter; the default mark on screen changes only when
        // showAddresses next runs with fresh rows.
        mPresenter.setDefault(id);
    }
}
