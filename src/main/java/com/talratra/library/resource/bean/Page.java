/*
 * Read-only generic holder for one page of a list response.
 */
package com.talratra.library.resource.bean;

import java.util.List;

/**
 * One page of a paged list answer: the items of the page and the total number of pages.
 */
public class Page<T> {

    /**
     * No constructor or setter fills these fields, so they stay null unless set by field-level
     * deserialisation.
     */
    private Integer pages;
    private List<T> lists;

    /**
     * Total number of pages; a request for a page beyond it has nothing to show.
     */
    public Integer getPages() {
        return pages;
    }

    public List<T> getLists() {
        return lists;
    }
}
