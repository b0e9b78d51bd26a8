package com.solrerio;

/**
 * A screen's view: it is handed its presenter.
 */
public interface BaseView2<T> {
    void setPresenter(T presenter);
}
