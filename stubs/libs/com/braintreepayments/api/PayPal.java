// Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), written for this
// project; it holds only the members the app calls. It never takes a payment.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

/** PayPal payment flows. */
public class PayPal {

    /** Request code reported to cancel listeners for a PayPal flow. */
    private static final int PAYPAL_REQUEST_CODE = 13591;

    private PayPal() {
    }

    /**
     * Starts a one-time payment. The stand-in cannot pay: it answers at once with a cancel to the
     * fragment's cancel listeners (posted to the main thread) and never creates a nonce.
     */
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        if (fragment == null) {
            return;
        }
        fragment.postCancel(PAYPAL_REQUEST_CODE);
    }
}
