// Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), written for this
// project; it holds only the members the app calls. It never takes a payment.
package com.braintreepayments.api.models;

/** An authorised payment method, identified by its nonce. The stand-in never creates one. */
public abstract class PaymentMethodNonce {

    protected String mNonce;

    public String getNonce() {
        return mNonce;
    }
}
