/*
 * Abstract delegate that passes any UIView to the raw ViewDelegateWrapper, with no type arguments.
 */
package hk.velvenia.appollo.common.mvp.delegate;

import com.baozi.mvp.view.UIView;

public abstract class ViewDelegateDefault extends ViewDelegateWrapper {

    protected ViewDelegateDefault(UIView content) {
        super(content);
    }
}
