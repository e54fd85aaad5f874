// Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), written for this
// project; it holds only the members the app calls. It never takes a payment.
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listeners of one payment session. The stand-in talks to no Braintree server and is
 * not added to the Activity's fragment manager.
 */
public class BraintreeFragment extends Fragment {

    private final List<BraintreeListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @throws InvalidArgumentException when the activity is null or the authorization is empty
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization)
            throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Authorization is empty");
        }
        // Any non-empty string passes here, while the SDK's newInstance rejects an authorization
        // that is not a valid tokenization key or client token.
        return new BraintreeFragment();
    }

    public BraintreeFragment() {
    }

    /** Registers a listener; it hears only the callbacks whose listener interfaces it implements. */
    public void addListener(BraintreeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Tells every cancel listener, on the main thread, that flow {@code requestCode} was cancelled. */
    void postCancel(final int requestCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BraintreeListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof BraintreeCancelListener) {
                        ((BraintreeCancelListener) listener).onCancel(requestCode);
                    }
                }
            }
        });
    }
}
