/*
 * Forwards the activity's lifecycle to a presenter: onCreate, onPostCreate, onResume,
 * onActivityResult and onDestroy each call the matching presenter method. The UIView methods give
 * the presenter the context, the content view and the destroyed flag. The layout is inflated
 * without being attached, passed through wrapContentView so a subclass can surround it, and then
 * set as the content. Screens open through StartFactory, and startActivityForResult and finish add
 * the MVPManager transitions.
 */
package com.baozi.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.MVPManager;
import com.baozi.mvp.StartFactory;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.view.UIView;

/**
 * An activity driven by a presenter. onCreate creates the presenter, sets the layout and calls
 * initView; the presenter's onCreate follows once the activity's own onCreate has finished.
 * Opening and closing use the animations set in MVPManager.
 */
@SuppressWarnings("unchecked")
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements UIView {

    /**
     * The runtime subclass's simple name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    /**
     * Stays null when getLayoutId returns 0.
     */
    private View contentView;
    /**
     * Set before the presenter's onDestroy, so the presenter already sees true there.
     */
    private boolean viewDestroyed;

    /**
     * Creates the presenter; called once, first thing in onCreate.
     */
    protected abstract BasePresenter createBasePresenter();

    /**
     * The content layout; 0 for an activity that only shows fragments.
     */
    protected abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    /**
     * Sets up the views once the layout is in place.
     */
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the layout, so mPresenter is ready for the later steps of onCreate.
        mPresenter = (P) createBasePresenter();
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            // Passing the content frame with attach false gives the root its layout params without
            // adding it, so wrapContentView can still place it inside another view.
            contentView = getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(android.R.id.content), false);
            setContentView(wrapContentView(contentView));
        }
        // Attached after setContentView, so the presenter can reach views at once. Its onCreate
        // waits until onPostCreate.
        mPresenter.onAttach(this);
        initView(savedInstanceState);
    }

    /**
     * Builds the activity's view around the content; the content alone here.
     */
    protected View wrapContentView(View content) {
        return content;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has fully returned, including a subclass's code after
        // super.onCreate, and after onStart. So the presenter starts only once initView and the
        // subclass setup are done.
        mPresenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        viewDestroyed = true;
        mPresenter.onDestroy();
        super.onDestroy();
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public <V extends View> V findView(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Override
    public void finishView() {
        // Goes through the overridden finish, so closing from the presenter also plays the pop
        // animations.
        finish();
    }

    /**
     * A plain activity has no error view; a presenter shows the error its own way.
     */
    @Override
    public void showNetworkError(Throwable e) {
    }

    public void openActivity(Class<? extends Activity> activity) {
        openActivity(activity, null);
    }

    public void openActivity(Class<? extends Activity> activity, @Nullable Bundle extras) {
        StartFactory.start(this, activity, extras);
    }

    /**
     * Shows the fragment over the activity's content, hiding the one shown before.
     */
    public void startFragment(Fragment fragment, @Nullable String tag, int enterAnim, int exitAnim, boolean addToBackStack) {
        StartFactory.showFragment(getSupportFragmentManager(), fragment, tag, enterAnim, exitAnim, addToBackStack);
    }

    /**
     * Puts the fragment into the container, replacing what was there.
     */
    public void addFragment(Fragment fragment, @IdRes int containerId) {
        // replace removes every fragment in the container first, and nothing goes on the back
        // stack, so back does not bring the old one back.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Activity.startActivity also ends up here, so openActivity gets the same transition.
        overrideTransition(MVPManager.getEnterAnim(), MVPManager.getExitAnim());
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, the point at which overridePendingTransition takes
        // effect for closing.
        overrideTransition(MVPManager.getPopEnterAnim(), MVPManager.getPopExitAnim());
    }

    private void overrideTransition(int enter, int exit) {
        // 0 and 0 would switch the system animation off, so that case keeps it.
        if (enter != 0 || exit != 0) {
            overridePendingTransition(enter, exit);
        }
    }
}
