/*
 * A single-constant enum whose constructor stores the server id, symbol and layout word. Each
 * value is read back through its own getter, and nothing changes them afterwards.
 */
package com.baozi.enums;

/**
 * The currency the app starts with, before the user or the server picks another one.
 */
public enum DefaultCoin {
    /**
     * Saudi riyal. The symbol is the coin's abbreviation as the server's coin table gives it
     * (coinAb); the layout "Left" puts the symbol before the amount.
     */
    SAR(1, "SAR", "Left");

    private final int id;
    private final String symbol;
    private final String layout;

    DefaultCoin(int id, String symbol, String layout) {
        this.id = id;
        this.symbol = symbol;
        this.layout = layout;
    }

    /**
     * The server's coinId, sent with every request as the common parameter coinId.
     */
    public int getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getLayout() {
        return layout;
    }
}
