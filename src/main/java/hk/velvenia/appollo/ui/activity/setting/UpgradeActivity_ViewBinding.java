/*
 * Binding object that ButterKnife creates for UpgradeActivity. It binds no views, so neither
 * constructor stores anything and unbind has nothing to release. The View constructor only passes
 * the view's context on to the Context constructor, which is the one subclass bindings can build
 * on.
 */
package hk.velvenia.appollo.ui.activity.setting;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * View binding for UpgradeActivity, in ButterKnife's generated form: UpgradeActivity binds no
 * views, so its subclasses' bindings build on this one.
 */
public class UpgradeActivity_ViewBinding implements Unbinder {

  /**
   * @deprecated Use {@link #UpgradeActivity_ViewBinding(UpgradeActivity, Context)} for direct creation.
   *     Only present for runtime invocation through {@code ButterKnife.bind()}.
   */
  @Deprecated
  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target, Context context) {
  }

  @Override
  public void unbind() {
  }
}
