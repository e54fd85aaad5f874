package com.baozi.mvp.model;

/**
 * Loads the pages of a list for LoadDataPresenter.
 *
 * @param <T> what one page load gives, such as an Observable of the page's items
 */
public interface LoadDataModel<T> {

    /**
     * Starts loading one page. The result is handed unchanged to the presenter's
     * subscribeRefresh or subscribeLoadMore, which knows its type.
     *
     * @param page      the page number, counted from the view's start page
     * @param pageSize  the number of items in a full page
     * @param isRefresh true for the first page of a refresh
     */
    Object loadModel(int page, int pageSize, boolean isRefresh);
}
