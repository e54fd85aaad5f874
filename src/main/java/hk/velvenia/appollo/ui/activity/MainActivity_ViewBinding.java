/*
 * Binds MainActivity's bottom navigation bar from the view tree on top of the parent binding, and
 * clears it again on unbind.
 */
package hk.velvenia.appollo.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.talratra.library.resource.widget.bottom.BottomNavigationBar;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.ui.activity.setting.UpgradeActivity_ViewBinding;

public class MainActivity_ViewBinding extends UpgradeActivity_ViewBinding
{
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;

    super.unbind();
  }
}
