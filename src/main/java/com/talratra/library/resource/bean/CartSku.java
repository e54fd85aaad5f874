/*
 * Holds one stored cart row: a nullable row id, a quantity and a SKU code, each with a getter and
 * a setter.
 */
package com.talratra.library.resource.bean;

/**
 * A guest's cart line kept in the local database (table CART_SKU, see CartSkuDao): the SKU code
 * and how many of it. Logged-in users keep their cart on the server instead.
 */
public class CartSku {

    /**
     * Boxed so it can be null, meaning no row id has been assigned yet.
     */
    private Long id;
    private int quantity;
    private String sku;

    public CartSku() {
    }

    public CartSku(Long id, int quantity, String sku) {
        this.id = id;
        this.quantity = quantity;
        this.sku = sku;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
