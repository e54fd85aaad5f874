/*
 * Turns the user visibility hint into onVisible and onInvisible callbacks, with hints ignored
 * until init has run.
 */
package hk.velvenia.appollo.ui.fragment;

import hk.velvenia.appollo.ui.base.BaseFragment;

public abstract class LazyFragment extends BaseFragment {
    protected boolean initialized = false;
    /**
     * Records whether onVisible was last reported, so onInvisible fires only after a visible
     * state.
     */
    protected boolean visible = false;

    @Override
    protected void init() {
        initialized = true;
        dispatchVisibility();
    }

    private void dispatchVisibility() {
        if (!initialized) {
            return;
        }
        // onVisible fires each time the hint is true, including repeated true hints.
        if (getUserVisibleHint()) {
            onVisible();
            visible = true;
        } else {
            if (visible) {
                visible = false;
                onInvisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();
}
