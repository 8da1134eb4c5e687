package com.tormelor.locations.ui.details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.tormelor.bakers.R;
import com.tormelor.locations.core.model.Place;

import lib.core.ui.mvp.base.BaseMvpActivity;

/**
 * A screen showing one place: layout {@code R.layout.activity_place_details} with the place's
 * label ({@code R.id.label_text_view}), a map ({@code R.id.map_view}) that gets
 * {@link #onMapReady(GoogleMap)} once a place is shown, a save button ({@code R.id.save_button})
 * that goes to the presenter and a navigate action ({@link #onNavigateViaMapClick(View)}).
 *
 * @param <V> the view interface the screen implements
 * @param <P> the presenter
 */
public abstract class BasePlaceDetailsActivity<V, P extends BasePlaceDetailsPresenter<V>>
        extends BaseMvpActivity<V, P> implements OnMapReadyCallback {

    /** The map of the place; null if the layout has none. */
    protected MapView mMapView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_place_details;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_place_details;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = findViewById(R.id.map_view);
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);
        }
        View saveButton = findViewById(R.id.save_button);
        if (saveButton != null) {
            saveButton.setOnClickListener(v -> getPresenter().onSaveClicked());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /** Shows the place's label as text and title, asks for the map and shows the content. */
    public void showPlace(Place place) {
        TextView labelText = findViewById(R.id.label_text_view);
        if (labelText != null) {
            labelText.setText(place.getLabel());
        }
        setTitle(place.getLabel());
        if (mMapView != null) {
            mMapView.getMapAsync(this);
        }
        showContent();
    }

    /** The map is ready; the screen places its marker. */
    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    /** The user asked for directions to the place. */
    protected abstract void onNavigate(View v);

    public void onNavigateViaMapClick(View v) {
        onNavigate(v);
    }
}
