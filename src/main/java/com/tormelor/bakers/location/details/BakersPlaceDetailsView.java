package com.tormelor.bakers.location.details;

import android.content.Intent;

import com.tormelor.locations.core.model.Place;

/**
 * What the store details presenter asks of its screen.
 */
public interface BakersPlaceDetailsView {

    void showLoading();

    void showContent();

    void showError();

    void showPlace(Place place);

    /** The place could not be loaded; message may be empty. */
    void onLoadFailed(String message);

    void showSavingProgress();

    void hideSavingProgress();

    /** Stores the shown place as the default store. */
    void saveAsDefault();

    /** Opens the main screen on its stores tab. */
    void openMainScreen();

    void showToast(String msg);

    void startActivity(Intent intent);
}
