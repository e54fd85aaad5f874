/*
 * Holds the presenter given at construction, so a model subclass can send its results back to it.
 */
package com.baozi.mvp.model;

import com.baozi.mvp.presenter.BasePresenter;

/**
 * A model that fetches data for one presenter and hands results back to it.
 */
public class BaseModel<P extends BasePresenter> {

    protected P presenter;

    public BaseModel(P presenter) {
        this.presenter = presenter;
    }
}
