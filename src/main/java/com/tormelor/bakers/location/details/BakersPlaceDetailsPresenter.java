/*
 * Shows loading when the view is ready, then fetches the store named by placeId with the given
 * params and passes the place, or a failure, to the view. Saving and leaving are delegated to the
 * view in a fixed order. navigate hands a geo: URI to whichever maps app can take it.
 */
package com.tormelor.bakers.location.details;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.locations.core.api.LocationParams;
import com.tormelor.locations.core.api.PlacesApi;
import com.tormelor.locations.core.model.Place;
import com.tormelor.locations.ui.details.BasePlaceDetailsPresenter;

import java.util.Locale;

/**
 * Loads one store by id ({@code /api/places/{id}}), saves it as the default store and starts
 * navigation to it.
 */
public class BakersPlaceDetailsPresenter<V extends BakersPlaceDetailsView> extends BasePlaceDetailsPresenter<V> {

    private final String placeId;
    private final LocationParams params;

    public BakersPlaceDetailsPresenter(String placeId, LocationParams params) {
        this.placeId = placeId;
        this.params = params;
    }

    @Override
    public void onViewReady() {
        getView().showLoading();
        loadData();
    }

    @Override
    public void loadData() {
        // An empty id fails at once with no message and sends no request.
        if (TextUtils.isEmpty(placeId)) {
            getView().onLoadFailed(null);
            return;
        }
        new PlacesApi().getPlace(placeId, params, new ListenerModel<BaseModel<Place>, Place>() {
            @Override
            public void success(Place place) {
                if (!isViewAttached()) {
                    return;
                }
                // A success without a place is treated as a failure with no message.
                if (place == null) {
                    getView().onLoadFailed(null);
                } else {
                    getView().showPlace(place);
                }
            }

            @Override
            public void failure(String error) {
                if (isViewAttached()) {
                    getView().onLoadFailed(error);
                }
            }
        });
    }

    /** Saves the shown store as the default one, then opens the main screen. */
    @Override
    public void onSaveClicked() {
        // The view stores the place and then opens the main screen; no request is made here.
        getView().showSavingProgress();
        getView().saveAsDefault();
        getView().openMainScreen();
    }

    /** Opens a maps app at the place (a geo: intent); without one, an error is shown. */
    public void navigate(Place place) {
        if (place == null) {
            return;
        }
        // Locale.US keeps the decimal point a '.', so the comma is the only separator; for
        // example, 52.5 and 13.4 give "52.500000,13.400000".
        String coordinates = String.format(Locale.US, "%f,%f", place.getLatitude(), place.getLongitude());
        String label = TextUtils.isEmpty(place.getLabel()) ? "" : "(" + place.getLabel() + ")";
        // The query repeats the coordinates with the label in parentheses, percent-encoded.
        Uri uri = Uri.parse("geo:" + coordinates + "?q=" + Uri.encode(coordinates + label));
        try {
            getView().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            getView().showToast(null);
        }
    }
}
