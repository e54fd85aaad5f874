/*
 * Three category id strings that can be set but have no getters, so they are read only by code
 * that accesses the fields directly.
 */
package com.talratra.library.resource.bean;

/**
 * The category path a red-point message points at: grandparent, parent and child category ids.
 * Its JSON form ({"id1":..,"id2":..,"id3":..}, in this field order) is stored as the message's
 * idMapStr and compared as a string, so the field order must stay as it is.
 */
public class IdMap {

    private String id1;
    private String id2;
    private String id3;

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public void setId3(String id3) {
        this.id3 = id3;
    }
}
