/*
 * Connects an AddressAdapter.AddressHolder to the views of one inflated address row, using
 * ButterKnife's lookup helpers. The constructor fills the holder's view fields by id and checks
 * each found view against its expected class. It also attaches a debouncing click listener to six
 * views, all of which call the holder's clickEvent; that method then branches on the view id. The
 * clickable views are kept in fields so that unbind can detach their listeners and clear every
 * reference, after which this binding cannot be used again.
 */
package hk.velvenia.appollo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.velvenia.appollo.R;

public class AddressAdapter$AddressHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind uses it to reject a second
   * call.
   */
  private AddressAdapter.AddressHolder target;

  private View detailAddressView;

  private View addressIdView;

  private View deleteAddressView;

  private View addressCheckView;

  private View editAddressView;

  private View addressTitleView;

  @UiThread
  public AddressAdapter$AddressHolder_ViewBinding(final AddressAdapter.AddressHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found in source or the view is not a
    // TextView. The quoted string names the field in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_address_type, "field 'tvType'", TextView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default_address, "field 'tvDefault'", TextView.class);
    // A view that needs both a field and a click handler is looked up once and then cast, so the
    // field and the listener go to the same view instance.
    view = Utils.findRequiredView(source, R.id.tv_detail_address, "field 'tvDetailAddress' and method 'clickEvent'");
    target.tvDetailAddress = Utils.castView(view, R.id.tv_detail_address, "field 'tvDetailAddress'", TextView.class);
    detailAddressView = view;
    // DebouncingOnClickListener ignores further taps until the main thread re-enables it, so a
    // rapid double tap calls clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address_id, "field 'tvAddressId' and method 'clickEvent'");
    target.tvAddressId = Utils.castView(view, R.id.tv_address_id, "field 'tvAddressId'", TextView.class);
    addressIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_address_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_address, "field 'tvDelete' and method 'clickEvent'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete_address, "field 'tvDelete'", TextView.class);
    deleteAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_address, "field 'cbAddress' and method 'clickEvent'");
    target.cbAddress = Utils.castView(view, R.id.cb_address, "field 'cbAddress'", CheckBox.class);
    addressCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The edit button and the title row have no holder field, only a handler, so only the view
    // that carries the listener is kept.
    view = Utils.findRequiredView(source, R.id.tv_edit_address, "method 'clickEvent'");
    editAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address_title, "method 'clickEvent'");
    addressTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.AddressHolder target = this.target;
    // A second call to unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvDefault = null;
    target.tvDetailAddress = null;
    target.tvAddressId = null;
    target.tvTip = null;
    target.tvDelete = null;
    target.cbAddress = null;

    // Listeners are removed so the detached views stop holding the anonymous listeners, which
    // reference the holder.
    detailAddressView.setOnClickListener(null);
    detailAddressView = null;
    addressIdView.setOnClickListener(null);
    addressIdView = null;
    deleteAddressView.setOnClickListener(null);
    deleteAddressView = null;
    addressCheckView.setOnClickListener(null);
    addressCheckView = null;
    editAddressView.setOnClickListener(null);
    editAddressView = null;
    addressTitleView.setOnClickListener(null);
    addressTitleView = null;
  }
}
