// Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), written for this
// project; it holds only the members the app calls. It never takes a payment.
package com.braintreepayments.api.interfaces;

/** Told when a payment flow ends without paying. */
public interface BraintreeCancelListener extends BraintreeListener {

    void onCancel(int requestCode);
}
