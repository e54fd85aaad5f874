/*
 * Holds a reviewed product's name, bought count and price; it has getters only, so the values
 * never change after the object is filled.
 */
package hk.velvenia.appollo.review.bean;

import android.support.annotation.Keep;

/**
 * The product a review of the user's own belongs to, as bought.
 */
@Keep
public class CommentProduct {
    private String productName;
    private int count;
    private float price;

    public String getProductName() {
        return productName;
    }

    public int getCount() {
        return count;
    }

    public float getPrice() {
        return price;
    }
}
