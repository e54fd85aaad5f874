/*
 * Connects a SharePopupWindow to its inflated layout. The constructor finds the share panel and
 * the three share rows in the source view and stores the panel in the popup's field. It routes
 * each row's click to the matching popup method through a debouncing listener, and unbind undoes
 * all of this.
 */
package hk.velvenia.appollo.ui.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hk.velvenia.appollo.R;

public class SharePopupWindow_ViewBinding implements Unbinder {
  private SharePopupWindow target;

  private View twitterView;
  private View facebookView;
  private View googleView;

  @UiThread
  public SharePopupWindow_ViewBinding(SharePopupWindow target, View source) {
    this.target = target;

    // Both lookup helpers throw when the id is absent from the source view, and the quoted text
    // names the missing binding in that error.
    target.llShareWindow = Utils.findRequiredViewAsType(source, R.id.ll_share_window, "field 'llShareWindow'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_twitter_share, "method 'twitterShare'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_facebook_share, "method 'facebookShare'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_google_share, "method 'googleShare'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePopupWindow target = this.target;
    // A second unbind finds target already cleared by the first call and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llShareWindow = null;

    // Click listeners are removed before the view references are dropped, so the rows stop calling
    // back into the popup.
    twitterView.setOnClickListener(null);
    twitterView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    googleView.setOnClickListener(null);
    googleView = null;
  }
}
