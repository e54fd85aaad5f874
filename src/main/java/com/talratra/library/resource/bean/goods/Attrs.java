/*
 * Key and value display strings for one SKU attribute, with getters and setters.
 */
package com.talratra.library.resource.bean.goods;

import java.io.Serializable;

/**
 * One attribute of a SKU as shown to the user, e.g. "Color" : "Red". Serializable because the
 * goods beans that hold it are passed in Serializable extras.
 */
public class Attrs implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
     * fields changes it.
     */
    private String attrKey;
    private String attrValue;

    public String getAttrKey() {
        return attrKey;
    }

    public void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }
}
