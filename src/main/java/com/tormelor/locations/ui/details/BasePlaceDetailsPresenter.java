package com.tormelor.locations.ui.details;

import lib.core.ui.mvp.base.BasePresenter;

/**
 * Presenter of a place details screen: what the screen's own buttons ask of it.
 *
 * @param <V> the view interface the screen implements
 */
public abstract class BasePlaceDetailsPresenter<V> extends BasePresenter<V> {

    /** Loads the place; the screen shows it or the error. */
    public abstract void loadData();

    /** The save button was clicked: makes the place the default one. */
    public abstract void onSaveClicked();
}
