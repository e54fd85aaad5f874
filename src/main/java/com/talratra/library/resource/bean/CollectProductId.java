/*
 * Holds one stored wish-list row: a nullable row id and the product id, each with a getter and a
 * setter.
 */
package com.talratra.library.resource.bean;

/**
 * A product on the local wish list (table COLLECT_PRODUCT_ID, see CollectProductIdDao). The
 * product id is unique, so saving the same product again replaces its row.
 */
public class CollectProductId {

    /**
     * Null until the row is inserted; CollectProductIdDao.updateKeyAfterInsert then sets it from
     * the new row id.
     */
    private Long id;
    private int productId;

    public CollectProductId() {
    }

    public CollectProductId(Long id, int productId) {
        this.id = id;
        this.productId = productId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
