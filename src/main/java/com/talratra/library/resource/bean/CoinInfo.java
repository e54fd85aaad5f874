/*
 * Describes one coin entry with an id, names, image URL and layout string, plus a selection flag
 * changed only by setters. The six-argument constructor fills every field but the flag, so new
 * objects start unselected.
 */
package com.talratra.library.resource.bean;

public class CoinInfo {

    private Integer coinId;
    private String coin;
    private String coinChar;
    private String coinAb;
    private String imgUrl;
    private String layout;
    /**
     * Two accessor pairs, isSelect/setSelect and getIsSelect/setIsSelect, all read or write this
     * field.
     */
    private boolean isSelect = false;

    public CoinInfo() {
    }

    /**
     * Assigns the arguments as given; null strings or a null coinId are stored unchanged.
     */
    public CoinInfo(Integer coinId, String coin, String coinChar, String coinAb, String imgUrl,String layout) {
        this.coinId = coinId;
        this.coin = coin;
        this.coinChar = coinChar;
        this.coinAb = coinAb;
        this.imgUrl = imgUrl;
        this.layout = layout;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Integer getCoinId() {
        return coinId;
    }

    public void setCoinId(Integer coinId) {
        this.coinId = coinId;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoinChar() {
        return coinChar;
    }

    public void setCoinChar(String coinChar) {
        this.coinChar = coinChar;
    }

    public String getCoinAb() {
        return coinAb;
    }

    public void setCoinAb(String coinAb) {
        this.coinAb = coinAb;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }
}
