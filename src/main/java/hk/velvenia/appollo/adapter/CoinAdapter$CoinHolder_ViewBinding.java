/*
 * Wires a CoinHolder to its item layout. The constructor finds four views in the row by id, stores
 * them in the holder's fields, and sends clicks on the row container to the holder's clickEvent.
 * unbind undoes all of this. Binding runs on the UI thread, and unbind may be called only once for
 * each binding.
 */
package hk.velvenia.appollo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.velvenia.appollo.R;

public class CoinAdapter$CoinHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private CoinAdapter.CoinHolder target;

  /**
   * Kept apart from target so unbind can still detach the click listener after it has cleared the
   * holder's fields.
   */
  private View rlCoinView;

  @UiThread
  public CoinAdapter$CoinHolder_ViewBinding(final CoinAdapter.CoinHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mImageView'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_coin_name, "field 'tvName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_coin_checked, "field 'ivSelect'", ImageView.class);
    // findRequiredView throws if the id is not in the row, so a layout without rl_coin_item fails
    // at binding time instead of later.
    View view = Utils.findRequiredView(source, R.id.rl_coin_item, "field 'rlCoin' and method 'clickEvent'");
    target.rlCoin = Utils.castView(view, R.id.rl_coin_item, "field 'rlCoin'", LinearLayoutCompat.class);
    rlCoinView = view;
    // The debouncing listener drops a click that follows another in the same frame, so one tap
    // cannot run clickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinAdapter.CoinHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mImageView = null;
    target.tvName = null;
    target.ivSelect = null;
    target.rlCoin = null;

    rlCoinView.setOnClickListener(null);
    rlCoinView = null;
  }
}
