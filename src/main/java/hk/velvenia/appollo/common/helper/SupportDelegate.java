/*
 * Helper held by the MVP activity and fragment bases. createDelegate builds the view delegate by
 * reflection from the host's @DelegateClass, and setupToolbar installs that delegate's toolbar.
 * The requireAdapter and requirePresenter methods turn a missing object into an immediate
 * exception. One LoadingDialog is kept per helper and reused by every later show and dismiss call.
 */
package hk.velvenia.appollo.common.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.view.UIView;
import com.talratra.library.resource.widget.dialog.LoadingDialog;

import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegate;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateDefault;
import hk.velvenia.appollo.common.ui.adapter.HybridAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SupportDelegate<D extends ViewDelegate> {

    /**
     * toolbar 设置
     */
    public void setupToolbar(AppCompatActivity activity, D delegate) {
        // A failed createDelegate surfaces here as an IllegalArgumentException.
        InspectHelper.checkDelegate(delegate);
        Toolbar toolbar = delegate.getToolbar();
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null) {
                // The toolbar serves as the action bar, with no up arrow and no title.
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    public <A extends HybridAdapter> A createAdapter() {
        // Returns null, so a host that keeps this default makes getAdapter throw.
        return null;
    }

    public <A extends HybridAdapter> A requireAdapter(A adapter) {
        InspectHelper.checkAdapter(adapter);
        return adapter;
    }

    public <T extends BasePresenter> T requirePresenter(T presenter) {
        InspectHelper.checkPresenter(presenter);
        return presenter;
    }

    /**
     * The delegate needs a constructor taking the controller's runtime class or one of its
     * superclasses. Reflection errors are printed and null is returned, so the later checkDelegate is
     * where the failure shows.
     */
    public D createDelegate(Class<?> clazz, UIView view) {
        try {
            Class<? extends ViewDelegate> delegateClass = findDelegateClass(clazz);
            // A class without the annotation, or one left at the default, yields null with no
            // stack trace.
            if (delegateClass != null) {
                // The constructor is looked up for the exact class first, then for each superclass.
                Constructor<? extends ViewDelegate> constructor = findConstructor(delegateClass, clazz);
                constructor.setAccessible(true);
                // The UIView is the only argument, so it must be an instance of the parameter type
                // that was found; otherwise newInstance throws an IllegalArgumentException, which
                // is not caught here.
                return (D) constructor.newInstance(view);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Constructor<? extends ViewDelegate> findConstructor(Class<? extends ViewDelegate> delegateClass,
                                                                Class<?> clazz) throws NoSuchMethodException {
        // For a host X extending BaseMvpActivity, the lookup tries a constructor taking X, then
        // BaseMvpActivity, then each further superclass up to Object.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return delegateClass.getDeclaredConstructor(c);
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            }
        }
        // Reached only when no type matched, and it rethrows NoSuchMethodException for the exact
        // class.
        return delegateClass.getDeclaredConstructor(clazz);
    }

    private Class<? extends ViewDelegate> findDelegateClass(Class<?> clazz) {
        // Find delegate class from @DelegateClass of controller class
        if (clazz.isAnnotationPresent(DelegateClass.class)) {
            DelegateClass annotation = clazz.getAnnotation(DelegateClass.class);
            Class<? extends ViewDelegate> delegateClass = annotation.value();
            if (delegateClass != ViewDelegateDefault.class) {
                return delegateClass;
            }
        }
        return null;
    }

    /**
     * Created on first show and then reused for the lifetime of this helper.
     */
    private LoadingDialog loadingDialog;

    public LoadingDialog showLoadingDialog(Context context) {
        showLoadingDialogWithListener(context, null);
        return loadingDialog;
    }

    public LoadingDialog showLoadingDialogWithListener(Context context, DialogInterface.OnDismissListener listener) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            // Cancelable, so back or a touch outside can dismiss it.
            loadingDialog.setCancelable(true);
            // The listener is attached only when the dialog is first created; listeners passed to
            // later calls are ignored.
            if (listener != null) {
                loadingDialog.setOnDismissListener(listener);
            }
        }
        loadingDialog.show();
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Hides the dialog but keeps the instance for the next show.
            loadingDialog.dismiss();
        }
    }
}
