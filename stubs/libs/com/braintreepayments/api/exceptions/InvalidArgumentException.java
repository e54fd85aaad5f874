// Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), written for this
// project; it holds only the members the app calls. It never takes a payment.
package com.braintreepayments.api.exceptions;

/** Thrown when the authorization handed to BraintreeFragment is unusable. */
public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
