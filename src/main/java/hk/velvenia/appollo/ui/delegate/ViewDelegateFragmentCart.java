/*
 * Delegate that draws the cart tab for CartFragment and holds the state its dialogs need. Every
 * click on the title and checkout bars goes to the fragment's bindView. The delegate keeps the
 * select-all state, the visibility of the checkout bar and its tip, one SKU dialog, and the
 * removal pending confirmation. showDialog stores the removal type and SKUs before asking, and
 * handleDialogConfirm hands them to the presenter. onCartChanged reloads the cart after the SKU
 * dialog has changed a line.
 */
package hk.velvenia.appollo.ui.delegate;

import android.os.Build;
import android.support.annotation.Keep;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.baozi.bean.GoodsCategoryBean;
import com.baozi.common.AppInfoUtils;
import com.example.lib_common_util.AppUtils;
import com.talratra.library.resource.bean.SkuInfo;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.contract.CartContract;
import hk.velvenia.appollo.goods.AttributeDialog;
import hk.velvenia.appollo.goods.bean.details.SkuPicture;
import hk.velvenia.appollo.presenter.CartPresenter;
import hk.velvenia.appollo.ui.fragment.CartFragment;

import java.util.List;

/**
 * View delegate of the cart tab: a title bar with the edit switch, the cart list, the
 * free-shipping tip and the checkout bar (select all, subtotal, check out or, in edit mode,
 * delete). The fragment handles the clicks of the title and checkout bars.
 */
@Keep
public class ViewDelegateFragmentCart extends ViewDelegateRecyclerView<CartFragment, GoodsCategoryBean>
        implements CartContract.View {

    /**
     * Created on the first getAttributeDialog call. onCartChanged uses it directly, so it relies
     * on the dialog having been created before.
     */
    private AttributeDialog attributeDialog;
    /**
     * Mirrors the select-all icon; only setCheckboxSelected changes it.
     */
    private boolean allSelected;
    /**
     * The removal the confirmation dialog asks about: its type as CartPresenter.removeItems takes
     * it (1 invalid items, 4 out-of-stock items, 2 the selected items) and its SKUs.
     */
    private int pendingType;
    /**
     * Overwritten by each showDialog call, so a second request before confirming replaces the
     * first one.
     */
    private List<String> pendingSkus;

    protected ViewDelegateFragmentCart(CartFragment uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_main_cart;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setupStatusbar();
        // Start state: nothing selected, and the checkout bar and edit switch hidden until the
        // cart reports items.
        setCheckboxSelected(false);
        setCartItemVisible(false);
    }

    @Override
    public void setListener() {
        // All five clickable views share one handler that passes them on to the fragment.
        setOnClickListener(this, R.id.ll_all, R.id.tv_select_all, R.id.ll_cart_end,
                R.id.tv_cart_check_out, R.id.tv_cart_delete_all);
    }

    @Override
    public void onClick(View v) {
        getUIView().bindView(v);
    }

    /**
     * The checkout bar and the edit switch show only while the cart has items.
     */
    @Override
    public void setCartItemVisible(boolean visible) {
        findView(R.id.ll_cart_bottom).setVisibility(visible ? View.VISIBLE : View.GONE);
        // The edit switch becomes INVISIBLE rather than GONE, so it keeps its space in the title
        // bar.
        findView(R.id.ll_cart_end).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Runs last so that the tip copies the bar's new visibility.
        setupTipView();
    }

    /**
     * The free-shipping tip belongs to the checkout bar: it shows only while the bar does.
     */
    @Override
    public void setupTipView() {
        findView(R.id.ll_free_ship).setVisibility(findView(R.id.ll_cart_bottom).getVisibility());
    }

    @Override
    public void setCheckboxSelected(boolean status) {
        allSelected = status;
        // Only the left drawable changes; the zeros clear the other three.
        findTextView(R.id.tv_select_all).setCompoundDrawablesWithIntrinsicBounds(
                status ? R.mipmap.ic_radio_button_checked : R.mipmap.ic_radio_button_unchecked, 0, 0, 0);
    }

    /**
     * The tab lies under the translucent status bar, so the title bar is moved below it.
     */
    @Override
    public void setupStatusbar() {
        // Padding is applied only from KitKat on; on older versions the title bar keeps the
        // layout's padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View titleBar = findView(R.id.ll_cart_title);
            // The other three paddings are set to 0, replacing the layout's values.
            titleBar.setPadding(0, AppUtils.getStatusBarHeight(getUIView().getContext()), 0, 0);
        }
    }

    /**
     * Whether "select all" is checked.
     */
    @Override
    public boolean isSelected() {
        return allSelected;
    }

    /**
     * The SKU dialog that changes a cart line's SKU or quantity; one for the tab's life.
     */
    @Override
    public AttributeDialog getAttributeDialog() {
        if (attributeDialog == null) {
            attributeDialog = new AttributeDialog();
            attributeDialog.setAddCartCallback(this);
            // Its confirm button updates the line (the dialog's "sure" action).
            attributeDialog.setAction(getString(R.string.sure));
        }
        return attributeDialog;
    }

    /**
     * Asks before removing cart lines: args are the removal type and the list of SKUs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void showDialog(Object... args) {
        // args must hold an Integer first and then a List of SKU strings; other types throw
        // ClassCastException.
        pendingType = (int) args[0];
        pendingSkus = (List<String>) args[1];
        AlertDialog dialog = getAlertDialog(R.string.cart_delete_selected_hint, R.string.cancel, R.string.sure);
        // The dialog is built once, so each removal sets its own message.
        int message;
        // Types 1 and 4 each get their own message; every other type, 2 included, gets the
        // selected-items message.
        if (pendingType == 1) {
            message = R.string.cart_remove_invalid_hint;
        } else if (pendingType == 4) {
            message = R.string.cart_remove_out_of_stock_hint;
        } else {
            message = R.string.cart_delete_selected_hint;
        }
        dialog.setMessage(getString(message));
        // A dialog that is already showing only receives its new message and is not shown twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void handleDialogConfirm() {
        super.handleDialogConfirm();
        // The presenter closes the loading dialog when its request ends.
        getUIView().getLoadingDialog();
        // Passes the type and SKUs stored by the last showDialog call to the presenter.
        getUIView().getTypedPresenter().selectItems(pendingSkus, pendingType);
    }

    /**
     * The SKU dialog has changed a line: the cart is loaded again, from the server when signed
     * in, else from the local cart.
     */
    @Override
    public void onCartChanged(int quantity, SkuInfo skuInfo) {
        // The dialog's updating state is cleared first; the dialog exists here because it
        // registered this delegate as its callback.
        attributeDialog.setCartUpdating(false);
        CartPresenter presenter = getUIView().getTypedPresenter();
        // A non-empty access token counts as signed in and reloads the cart; without one, the
        // presenter's clearSelection runs instead.
        if (!TextUtils.isEmpty(AppInfoUtils.getAccessToken())) {
            presenter.loadCart();
        } else {
            presenter.clearSelection();
        }
        // The fragment listener is optional; when one is set, it is told to refresh.
        if (getUIView().getFragmentListener() != null) {
            getUIView().getFragmentListener().onFragmentRefresh();
        }
    }

    /**
     * The cart shows no SKU picture of its own.
     */
    @Override
    public void onSkuSelected(SkuInfo skuInfo, SkuPicture skuPicture) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any dialog held by the base delegate is dismissed once the view has been torn down.
        dismissDialog();
    }
}
