package com.baozi.mvp.presenter;

import com.baozi.mvp.view.UIView;

/**
 * The presenter of a screen that has no logic of its own.
 */
public class EmptyPresenter extends BasePresenter<UIView> {
}
