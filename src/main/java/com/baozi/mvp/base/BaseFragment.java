/*
 * Mirrors BaseActivity for fragments, but the presenter's lifetime is split from the view's. The
 * presenter is made in onCreate and destroyed in onDestroy. onAttach(this), initView, initData and
 * the presenter's onCreate run again each time the view is created. viewDestroyed tracks the view,
 * not the fragment: it is true before the first view and again after onDestroyView. The helpers
 * search only within getView and open screens through StartFactory.
 */
package com.baozi.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.MVPManager;
import com.baozi.mvp.StartFactory;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.view.UIView;

/**
 * A fragment driven by a presenter. The presenter is created in onCreate; once the view exists
 * the fragment calls initView, then initData, then the presenter's onCreate.
 */
@SuppressWarnings("unchecked")
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements UIView {

    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    /** The host activity. */
    protected Context context;
    /** The arguments; an empty bundle when the fragment got none. */
    protected Bundle mBundle;
    private View contentView;
    /**
     * Starts true because there is no view until onViewCreated. It turns true again in
     * onDestroyView, while the fragment itself may live on in the back stack.
     */
    private boolean viewDestroyed = true;

    protected abstract BasePresenter createBasePresenter();

    protected abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    /**
     * Sets up the views once they exist.
     */
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Starts filling the views; called after initView.
     */
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so openActivity can start activities; this class never clears it.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty bundle in place of null, so subclasses can read mBundle without a null check.
        // When there were no arguments, anything put into that empty bundle is not set back as the
        // arguments.
        mBundle = getArguments() != null ? getArguments() : new Bundle();
        // Made once per fragment, so a view destroyed and recreated from the back stack keeps the
        // same presenter.
        mPresenter = (P) createBasePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike BaseActivity there is no 0 case, so every subclass must return a real layout.
        contentView = inflater.inflate(getLayoutId(savedInstanceState), container, false);
        return wrapContentView(contentView);
    }

    /**
     * Builds the fragment's view around the content; the content alone here.
     */
    protected View wrapContentView(View content) {
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared before onAttach, so the presenter sees a live view from the start.
        viewDestroyed = false;
        mPresenter.onAttach(this);
        initView(savedInstanceState);
        initData(savedInstanceState);
        // Runs after initData, so whatever initData starts comes before the presenter's own start.
        // It runs again on every view recreation.
        mPresenter.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Only the flag changes. The presenter lives on until onDestroy, so it must check
        // isViewDestroyed before touching views.
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    public BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * The arguments as onCreate took them, with whatever the fragment has put into them since.
     */
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public <V extends View> V findView(@IdRes int id) {
        View root = getView();
        // Returns null before onCreateView and after onDestroyView instead of throwing.
        return root == null ? null : root.findViewById(id);
    }

    /**
     * The fragment's view; throws when it has none yet or any more.
     */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException(TAG + " has no view");
        }
        return view;
    }

    @Override
    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * Closes the activity the fragment is shown in.
     */
    @Override
    public void finishView() {
        // Does nothing while the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Hands the back key to the host activity.
     */
    @Override
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * A plain fragment has no error view; a presenter shows the error its own way.
     */
    @Override
    public void showNetworkError(Throwable e) {
    }

    /**
     * Shows or hides the pull-to-refresh indicator of the fragment's view, when it has one.
     */
    public void setRefreshing(boolean refreshing) {
        // Does nothing before the view exists or when it holds no SwipeRefreshLayout.
        SwipeRefreshLayout refreshLayout = findRefreshLayout(getView());
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Searches depth first, children in index order, and the view itself counts. For example, a
     * root LinearLayout whose first child holds no refresh layout and whose second child is a
     * SwipeRefreshLayout returns that second child.
     */
    private static SwipeRefreshLayout findRefreshLayout(View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeRefreshLayout found = findRefreshLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppCompatActivity getAppcompatActivity() {
        // Null while detached, and a ClassCastException when the host is not an AppCompatActivity.
        return (AppCompatActivity) getActivity();
    }

    public ActionBar getSupportActionBar() {
        // Throws while detached, because getAppcompatActivity is then null.
        return getAppcompatActivity().getSupportActionBar();
    }

    /**
     * The outermost fragment this one sits in; itself when it is not nested.
     */
    public Fragment getHostFragment() {
        Fragment host = this;
        // Example: a fragment inside a page fragment inside a tab fragment reaches the tab
        // fragment after two steps.
        while (host.getParentFragment() != null) {
            host = host.getParentFragment();
        }
        return host;
    }

    public void openActivity(Class<? extends Activity> activity) {
        openActivity(activity, null);
    }

    public void openActivity(Class<? extends Activity> activity, @Nullable Bundle extras) {
        // Uses the context saved in onAttach. When that is the host activity, StartFactory adds no
        // new-task flag.
        StartFactory.start(context, activity, extras);
    }

    /**
     * Shows the fragment over the activity's content; back closes it.
     */
    public void openFragment(Fragment fragment) {
        // Always lands over the activity's content, even from a nested fragment, because
        // StartFactory uses the activity's fragment manager.
        StartFactory.start(this, fragment);
    }

    /**
     * Shows the fragment over the activity's content, hiding the one shown before.
     */
    public void startFragment(Fragment fragment, @Nullable String tag, boolean addToBackStack) {
        // Unlike openFragment, this uses the manager that holds this fragment, which for a nested
        // fragment is its parent's child manager.
        StartFactory.showFragment(requireFragmentManager(), fragment, tag, MVPManager.getEnterAnim(), MVPManager.getExitAnim(), addToBackStack);
    }
}
