// Stand-in for the Braintree Android SDK (com.braintreepayments.api:braintree), written for this
// project; it holds only the members the app calls. It never takes a payment.
package com.braintreepayments.api.models;

/** A PayPal one-time payment request. */
public class PayPalRequest {

    /**
     * These values are stored only. The SDK's PayPalRequest has getters and sends them on to
     * PayPal.
     */
    private final String amount;
    private String currencyCode;
    private String displayName;
    private String billingAgreementDescription;

    /** @param amount the amount to charge, e.g. "12.50" */
    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PayPalRequest displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public PayPalRequest billingAgreementDescription(String description) {
        this.billingAgreementDescription = description;
        return this;
    }
}
