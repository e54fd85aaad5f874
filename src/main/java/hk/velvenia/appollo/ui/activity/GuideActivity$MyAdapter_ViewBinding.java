/*
 * Binds one guide page's views to a GuideActivity.MyAdapter. It looks up iv and tv in the given
 * page view and routes taps on tv to the adapter's clickEvent through a debouncing listener.
 * unbind clears the fields and the listener, and it may run only once.
 */
package hk.velvenia.appollo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.velvenia.appollo.R;

public class GuideActivity$MyAdapter_ViewBinding implements Unbinder {
  private GuideActivity.MyAdapter target;

  private View view2131297061;

  @UiThread
  public GuideActivity$MyAdapter_ViewBinding(final GuideActivity.MyAdapter target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source. The description string
    // appears in that error.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv, "field 'tv' and method 'clickEvent'");
    target.tv = Utils.castView(view, R.id.tv, "field 'tv'", TextView.class);
    // The view is kept so unbind can detach its click listener later.
    view2131297061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity.MyAdapter target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;

    view2131297061.setOnClickListener(null);
    view2131297061 = null;
  }
}
