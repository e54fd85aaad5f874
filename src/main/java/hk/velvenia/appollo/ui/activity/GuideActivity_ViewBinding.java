/*
 * Binds GuideActivity's pager and its four indicator dots from a view hierarchy, and clears them
 * in unbind. Each lookup throws if a required id is missing.
 */
package hk.velvenia.appollo.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hk.velvenia.appollo.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide_activity, "field 'viewPager'", ViewPager.class);
    // The order dot one to dot four sets each dot's list index, which onPageSelected compares to
    // the page position.
    target.listDot = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_dot_one, "field 'listDot'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_dot_two, "field 'listDot'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_dot_three, "field 'listDot'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_dot_four, "field 'listDot'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // Like every unbind here, this works once. A repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.listDot = null;
  }
}
