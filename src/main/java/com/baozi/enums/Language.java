/*
 * Each constant holds a server id and a language code fixed by its constructor. CN's code is zh,
 * not cn, so match on getLanguage, not on the constant's name.
 */
package com.baozi.enums;

/**
 * The languages the server serves. The id is the languageId sent with every request; the language
 * is the ISO 639 code that Locale.getLanguage() returns for it.
 */
public enum Language {
    EN(1, "en"),
    AR(2, "ar"),
    FA(3, "fa"),
    CN(4, "zh");

    private final int languageId;
    private final String language;

    Language(int languageId, String language) {
        this.languageId = languageId;
        this.language = language;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguage() {
        return language;
    }
}
