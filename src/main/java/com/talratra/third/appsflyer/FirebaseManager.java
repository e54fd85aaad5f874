/*
 * Wraps Firebase Analytics behind static methods that share one FirebaseAnalytics instance, stored
 * by setApplication. Events can be logged from plain names, a Bundle, a Map or a purchase. Every
 * path ends in logEvent(String, Bundle), which checks the instance and drops the event while it is
 * still null. Maps are first turned into Bundles by toBundle.
 */
package com.talratra.third.appsflyer;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Logs the app's analytics events to Firebase Analytics. Until setApplication has run, events
 * are dropped.
 */
public final class FirebaseManager {

    /** Firebase's standard purchase event and its parameters. */
    static final String EVENT_PURCHASE = "ecommerce_purchase";
    static final String PARAM_VALUE = "value";
    static final String PARAM_CURRENCY = "currency";
    static final String PARAM_TRANSACTION_ID = "transaction_id";
    /** Purchase amounts are logged from the orders' amountEn, which is in US dollars. */
    static final String PURCHASE_CURRENCY = "USD";

    /**
     * Written only by setApplication, and calling it again replaces the instance.
     */
    private static FirebaseAnalytics analytics;

    private FirebaseManager() {
    }

    public static void setApplication(Application application) {
        analytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * Logs each name as an event without parameters.
     */
    public static void logEvents(String... names) {
        for (String name : names) {
            // The cast picks the Bundle overload, because a bare null would match both logEvent
            // overloads and not compile.
            logEvent(name, (Bundle) null);
        }
    }

    public static void logEvent(String name, Bundle params) {
        if (analytics != null) {
            analytics.logEvent(name, params);
        }
    }

    /**
     * Logs the event with the map's entries as parameters; see toBundle for the value types.
     */
    public static void logEvent(String name, Map<String, ?> params) {
        // A null map gives a null Bundle, so the event is logged without parameters.
        logEvent(name, toBundle(params));
    }

    /**
     * Logs a completed payment of the order.
     */
    public static void logPurchase(double amount, String orderId) {
        Bundle params = new Bundle();
        // Example: logPurchase(19.99, "A7") logs value 19.99, currency USD and transaction_id A7.
        params.putDouble(PARAM_VALUE, amount);
        params.putString(PARAM_CURRENCY, PURCHASE_CURRENCY);
        params.putString(PARAM_TRANSACTION_ID, orderId);
        logEvent(EVENT_PURCHASE, params);
    }

    /**
     * Analytics parameters are strings, longs or doubles: whole numbers become longs, other
     * numbers doubles, anything else its string form; null values are left out.
     */
    private static Bundle toBundle(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Example: {count: 3, price: 9.5f, vip: true, note: null} gives count as long 3, price
            // as double 9.5 and vip as the string "true", and leaves note out.
            if (value instanceof Integer || value instanceof Long || value instanceof Short
                    || value instanceof Byte) {
                bundle.putLong(entry.getKey(), ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                bundle.putString(entry.getKey(), value.toString());
            }
        }
        return bundle;
    }
}
