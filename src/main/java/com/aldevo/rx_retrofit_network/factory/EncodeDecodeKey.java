/*
 * Immutable holder for the encryption key and a second value, with the emptiness of each worked
 * out once in the constructor.
 */
package com.aldevo.rx_retrofit_network.factory;

import android.text.TextUtils;

public class EncodeDecodeKey {
    private final String key;
    private final String value;

    private final boolean keyEmpty;
    private final boolean valuePresent;

    public EncodeDecodeKey(String key, String value) {
        this.key = key;
        this.value = value;

        // Null and empty strings both count as empty here.
        this.keyEmpty = TextUtils.isEmpty(key);
        this.valuePresent = !TextUtils.isEmpty(value);
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }

    boolean hasValue() {
        return valuePresent;
    }

    boolean isKeyEmpty() {
        return keyEmpty;
    }
}
