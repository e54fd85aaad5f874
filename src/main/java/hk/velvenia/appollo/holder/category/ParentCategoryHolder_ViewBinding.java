/*
 * Binding for ParentCategoryHolder: the constructor finds tv_parent_title in the source view and
 * stores it in target.tvTitle, and unbind sets it back to null.
 */
package hk.velvenia.appollo.holder.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.velvenia.appollo.R;

public class ParentCategoryHolder_ViewBinding implements Unbinder {
  private ParentCategoryHolder target;

  @UiThread
  public ParentCategoryHolder_ViewBinding(ParentCategoryHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_parent_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentCategoryHolder target = this.target;
    // target is cleared just below, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
