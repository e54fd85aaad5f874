/*
 * A read-only holder of one mediumImg value, with no setter.
 */
package com.baozi.bean;

/**
 * One picture of a product, in the size the product cards show.
 */
public class GoodsPicture {

    private String mediumImg;

    public String getMediumImg() {
        return mediumImg;
    }
}
