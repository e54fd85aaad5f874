/*
 * A data holder for one product card. Most fields can only be read, but favorite, favoriteCount
 * and viewType have setters, so the client can change a card's favorite state and row type after
 * it is built.
 */
package com.baozi.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * The product card that recommendation, search, category, history and order-success lists show.
 */
public class GoodsCategoryBean {

    /**
     * The item type of GoodsCategoryItem, under which the tree lists find the item for this card.
     */
    private static final int VIEW_ITEM_TYPE = 1100;

    private int productId;
    private String name;
    /** The default SKU, shown when the card has no SKU image of its own. */
    private String sku;
    /**
     * Boxed, unlike productId, so it can hold null.
     */
    private Integer skuId;
    private String skuMediumImg;
    private boolean favorite;
    private int favoriteCount;
    /** A {@link com.baozi.enums.GoodsStatus} code. */
    private int activityStatus;
    /**
     * BigDecimal keeps prices exact. Which of the two prices a card shows depends on
     * activityStatus, as GoodsStatus describes.
     */
    private BigDecimal originPrice;
    private BigDecimal activePrice;
    /** A fraction: 0.35 means 35% off. */
    private double discount;
    /**
     * Each entry carries the medium-size image for one picture of the product.
     */
    private List<GoodsPicture> pictureList;
    private List<GoodsSku> skuList;
    /** Client side only: the row type in the cart and order-success adapters. */
    private int viewType;

    /**
     * The same constant for every card, whatever its fields hold.
     */
    public int getViewItemType() {
        return VIEW_ITEM_TYPE;
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuMediumImg() {
        return skuMediumImg;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Changing the flag leaves favoriteCount alone. A caller that toggles favorite sets the count
     * itself through setFavoriteCount.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public BigDecimal getOriginPrice() {
        return originPrice;
    }

    public BigDecimal getActivePrice() {
        return activePrice;
    }

    public double getDiscount() {
        return discount;
    }

    public List<GoodsPicture> getPictureList() {
        return pictureList;
    }

    public List<GoodsSku> getSkuList() {
        return skuList;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
