/*
 * Holds the single fallback country, with its display name and numeric id as public final fields.
 */
package com.baozi.enums;

/**
 * 默认国家信息
 */

public enum  DefaultCountry {
    AR("Saudi Arabia", 18760);

    public final  String  countryName;
    public final  int     countryId;

    DefaultCountry(String countryName, int countryId) {
        this.countryName = countryName;
        this.countryId = countryId;
    }
}
