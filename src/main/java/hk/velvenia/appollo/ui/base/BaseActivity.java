/*
 * Template onCreate for activities without a presenter. It stores the application context, sets
 * the layout that generateLayout returns, binds the ButterKnife fields, then calls init.
 * toActivity starts another activity with optional extras.
 */
package hk.velvenia.appollo.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the plain (non-MVP) activities: sets the layout the subclass names, binds its
 * ButterKnife fields, then hands over to init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The application context, for work that must not hold the activity. */
    protected Context mApplication;

    protected abstract int generateLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = getApplicationContext();
        setContentView(generateLayout());
        // Binding has to follow setContentView, because the views it looks up exist only once the
        // layout has been set.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    /** Runs once the layout is set and bound. */
    protected void init(Bundle savedInstanceState) {
    }

    public void toActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        // With a null bundle the activity is started without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
