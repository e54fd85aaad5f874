/*
 * Base of fragments without a presenter: once the default onViewCreated handling has run, it calls
 * init. Subclasses override init to set up views that now exist.
 */
package hk.velvenia.appollo.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the plain (non-MVP) fragments: init runs once the fragment's view exists.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so init repeats when the view is rebuilt.
        init();
    }

    protected void init() {
    }
}
