/*
 * Shows the details of one place. A presenter built from intent extras loads the place, and
 * showPlace stores it in the place field, which the address, phone, hours, save-button, map and
 * navigation code then read. onCreate binds the views and wires the retry and navigate clicks.
 * Loading, content and error states are switched through ViewStateSwitcher, with an animated image
 * while loading. Text sizes are copied from dedicated sizing views onto the visible ones. The
 * saving callbacks show progress, persist the place as the default in preferences, and reopen the
 * main screen on its stores tab.
 */
package com.tormelor.bakers.location.details;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tormelor.bakers.MainActivity;
import com.tormelor.bakers.R;
import com.tormelor.bakers.util.DateFormatter;
import com.tormelor.bakers.util.TextSizeUtils;
import com.tormelor.locations.core.api.LocationParams;
import com.tormelor.locations.core.model.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import shared.core.common.dialog.AlertDialogHelper;
import app.core.common.data.PreferencesEditor;
import shared.core.kit.util.ImageLoader;
import loyalty.sdk.ui.screen.state.ViewStateSwitcher;

/**
 * An Activity showing the details of a single selected place.
 */
public class BakersPlaceDetailsActivity
    extends com.tormelor.locations.ui.details.BasePlaceDetailsActivity<BakersPlaceDetailsView, BakersPlaceDetailsPresenter<BakersPlaceDetailsView>>
    implements BakersPlaceDetailsView {

  /**
   * Created lazily by the first showSavingProgress call and reused after that.
   */
  private ProgressDialog progressDialog;
  private TextView labelText;
  private TextView addressText;
  private TextView cityText;
  private TextView phoneText;
  private TextView phoneEmptyText;
  private TextView mondayHours;
  private TextView tuesdayHours;
  private TextView wednesdayHours;
  private TextView thursdayHours;
  private TextView fridayHours;
  private TextView saturdayHours;
  private TextView sundayHours;
  private TextView mondayLabel;
  private TextView tuesdayLabel;
  private TextView wednesdayLabel;
  private TextView thursdayLabel;
  private TextView fridayLabel;
  private TextView saturdayLabel;
  private TextView sundayLabel;
  private TextView navigateViaMap;
  private TextView operatingHoursTitle;
  private TextView hoursEmptyText;
  private TextView addressTitle;
  private TextView phoneTitle;
  private Button saveButton;
  /**
   * Stays null until showPlace runs. Most readers check for null first, but onNavigate passes the
   * value on as it is.
   */
  private Place place;
  /**
   * This field and the other *SizeText fields, together with saveButtonSize, are read only for
   * their text size in applyTextSizes.
   */
  private TextView labelSizeText;
  private TextView citySizeText;
  private TextView contentSizeText;
  private TextView subContentSizeText;
  private Button saveButtonSize;
  private TextView errorMessage;

  /**
   * Joins address, city and zip code with ", " and skips empty parts. For example, address "1 Main
   * St", no city and zip "12345" gives "1 Main St, 12345". The city check only looks at the
   * address, because only the address can come before it. The zip check tests the builder length,
   * so it covers either part before it.
   */
  private void updateAddress() {
    StringBuilder builder = new StringBuilder();
    if (place != null) {

      if (!TextUtils.isEmpty(place.getAddress())) {
        builder.append(place.getAddress());
      }

      if (!TextUtils.isEmpty(place.getCity())) {
        if (!TextUtils.isEmpty(place.getAddress())) {
          builder.append(", ");
        }
        builder.append(place.getCity());
      }

      if (!TextUtils.isEmpty(place.getZipCode())) {
        if (builder.length() > 0) {
          builder.append(", ");
        }
        builder.append(place.getZipCode());
      }
    }

    String addressStr = builder.toString();
    // The result is empty when there is no place or all three parts are empty. A placeholder text
    // is then shown, with its own accessibility description.
    if (TextUtils.isEmpty(addressStr)) {
      addressStr = getString(R.string.location_empty_value);
      addressText.setContentDescription(getString(R.string.empty_address_content_description));
    } else {
      addressText.setContentDescription(addressStr);
    }
    addressText.setText(addressStr);
  }

  /**
   * If formatOperatingHours returns false, the place is treated as having no hours. When the place
   * or its detailed hours are null, nothing is touched and the views keep their current state.
   */
  private void updateOperatingHours() {
    if (place != null && place.getOperatingHoursDetailed() != null) {
      boolean isEmpty =
          !DateFormatter.formatOperatingHours(mondayHours, tuesdayHours, wednesdayHours, thursdayHours, fridayHours,
              saturdayHours, sundayHours, place.getOperatingHoursDetailed());

      if (!isEmpty) {
        hoursEmptyText.setVisibility(View.INVISIBLE);

        // Each day label receives the content description that the formatter left on the matching
        // hours view.
        mondayLabel.setContentDescription(mondayHours.getContentDescription());
        tuesdayLabel.setContentDescription(tuesdayHours.getContentDescription());
        wednesdayLabel.setContentDescription(wednesdayHours.getContentDescription());
        thursdayLabel.setContentDescription(thursdayHours.getContentDescription());
        fridayLabel.setContentDescription(fridayHours.getContentDescription());
        saturdayLabel.setContentDescription(saturdayHours.getContentDescription());
        sundayLabel.setContentDescription(sundayHours.getContentDescription());
      } else {
        hoursEmptyText.setVisibility(View.VISIBLE);
      }
    }
  }

  private void updatePhone() {
    if (place != null) {
      String phone = place.getPhone();
      // A null or empty phone shows the empty message instead of the number. INVISIBLE keeps both
      // views' space in the layout, and the text is still set in both cases.
      if (TextUtils.isEmpty(phone)) {
        phoneEmptyText.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.INVISIBLE);
      } else {
        phoneEmptyText.setVisibility(View.INVISIBLE);
        phoneText.setVisibility(View.VISIBLE);
      }
      phoneText.setText(phone);
    }
  }

  /**
   * The button is enabled only while its text equals the save_store_as_default string; any other
   * text disables it. The null check covers a layout without this view.
   */
  private void updateSaveButton() {
    if (saveButton != null) {
      String buttonText = saveButton.getText().toString();
      saveButton.setEnabled(buttonText.equals(getString(R.string.save_store_as_default)));
    }
  }

  @Override
  protected BakersPlaceDetailsPresenter<BakersPlaceDetailsView> createPresenter() {
    // Both values come from the launching intent; a missing extra reaches the presenter as null.
    String id = getIntent().getStringExtra("primary_id");
    LocationParams params =
        getIntent().getParcelableExtra("primary_params");
    return new BakersPlaceDetailsPresenter<>(id, params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    navigateViaMap = findViewById(R.id.navigate_via_map);
    labelText = findViewById(R.id.label_text_view);
    addressText = findViewById(R.id.address_text_view);
    saveButton = findViewById(R.id.save_button);
    cityText = findViewById(R.id.city_text_view);
    addressText = findViewById(R.id.address_text_view);
    phoneText = findViewById(R.id.phone_text_view);
    mondayHours = findViewById(R.id.time_mon_text_view);
    tuesdayHours = findViewById(R.id.time_tue_text_view);
    wednesdayHours = findViewById(R.id.time_wed_text_view);
    thursdayHours = findViewById(R.id.time_thu_text_view);
    fridayHours = findViewById(R.id.time_fri_text_view);
    saturdayHours = findViewById(R.id.time_sat_text_view);
    sundayHours = findViewById(R.id.time_sun_text_view);
    mondayLabel = findViewById(R.id.day_mon_text_view);
    tuesdayLabel = findViewById(R.id.day_tue_text_view);
    wednesdayLabel = findViewById(R.id.day_wed_text_view);
    thursdayLabel = findViewById(R.id.day_thu_text_view);
    fridayLabel = findViewById(R.id.day_fri_text_view);
    saturdayLabel = findViewById(R.id.day_sat_text_view);
    sundayLabel = findViewById(R.id.day_sun_text_view);
    operatingHoursTitle = findViewById(R.id.operating_hours_title_text_view);
    hoursEmptyText = findViewById(R.id.hours_empty_text_view);
    addressTitle = findViewById(R.id.address_title_text_view);
    phoneTitle = findViewById(R.id.phone_title_text_view);
    Linkify.addLinks(phoneTitle, Linkify.PHONE_NUMBERS);
    phoneEmptyText = findViewById(R.id.phone_empty_text_view);
    labelSizeText = findViewById(R.id.label_size_text_view);
    citySizeText = findViewById(R.id.city_size_text_view);
    contentSizeText = findViewById(R.id.content_size_text_view);
    subContentSizeText = findViewById(R.id.sub_content_size_text_view);
    saveButtonSize = findViewById(R.id.save_button_size);
    errorMessage = findViewById(R.id.error_message);

    // With the error view's own click removed, only retry_text_view triggers a retry. It shows the
    // loading state before asking the presenter to reload.
    mErrorView.setOnClickListener(null);
    findViewById(R.id.retry_text_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLoading();
        getPresenter().loadData();
      }
    });

    navigateViaMap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNavigateViaMapClick(v);
      }
    });
  }

  @Override
  public void onLoadFailed(String message) {
    // A null or empty message falls back to the generic error string.
    if (TextUtils.isEmpty(message)) {
      message = getString(R.string.error_generic);
    }

    // Posting defers the size copy to a later run of the UI thread's queue. The error message then
    // takes the text size of errorSizeText.
    TextView errorSizeText = findViewById(R.id.error_size_text_view);
    if (errorSizeText != null) {
      errorSizeText.post(() -> TextSizeUtils.applyTextSize(errorSizeText.getTextSize(),
          errorMessage));
    }

    View doughText = findViewById(R.id.dough_text_view);
    if (doughText != null) {
      doughText.post(() -> {
        // Setting the same layout params again makes the view request a new layout pass.
        doughText.setLayoutParams(doughText.getLayoutParams());
      });
    }
    errorMessage.setText(message);

    showError();
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // Without a loaded place, the map is left untouched.
    if (place != null) {
      LatLng latLng = new LatLng(place.getLatitude(), place.getLongitude());

      if (ContextCompat.checkSelfPermission(BakersPlaceDetailsActivity.this,
          Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        // Enabling or disabling the my-location layer needs location permission, hence the check.
        // Here the call turns the layer off.
        googleMap.setMyLocationEnabled(false);
      }
      // The camera is centred on the place at zoom level 15, and a plain marker is added at the
      // same point.
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

      MarkerOptions markerOptions = new MarkerOptions().position(latLng);
      googleMap.addMarker(markerOptions);

      googleMap.getUiSettings().setMapToolbarEnabled(false);
      googleMap.getUiSettings().setZoomControlsEnabled(false);
      googleMap.getUiSettings().setMyLocationButtonEnabled(false);

      googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
          // Intentionally does nothing.
        }
      });
    }
  }

  @Override
  protected void onNavigate(View v) {
    // The current place is handed to the presenter even if it has not been loaded yet.
    getPresenter().navigate(place);
  }

  @Override
  public void openMainScreen() {
    // The dialog is dismissed before leaving, so it does not remain attached to this activity.
    hideSavingProgress();
    Intent intent = new Intent(this, MainActivity.class);
    // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front and closes
    // the activities above it. The intent, which asks for the stores tab, is delivered to that
    // instance.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(MainActivity.EXTRA_TAB_POSITION, MainActivity.TAB_STORES);
    startActivity(intent);
  }

  @Override
  public void showToast(String msg) {
    // An empty message gets the same generic fallback as onLoadFailed.
    if (TextUtils.isEmpty(msg)) msg = getString(R.string.error_generic);
    AlertDialogHelper.show(this, msg);
  }

  /**
   * Save selected place as default.
   */
  @Override
  public void saveAsDefault() {
    // Stores two entries, written together by save(): the label under SAVE_MAP_AS_DEFAULT and the
    // whole place as Gson JSON under SAVE_DEFAULT_STORE. Without a place, nothing is written.
    if (place != null) {
      PreferencesEditor preferenceUtil = new PreferencesEditor(this);
      preferenceUtil.putString("SAVE_MAP_AS_DEFAULT", place.getLabel());
      preferenceUtil.putString("SAVE_DEFAULT_STORE", new Gson().toJson(place));
      preferenceUtil.save();
    }
  }

  @Override
  public void showSavingProgress() {
    // Later calls reuse the dialog, and calling again while it is visible does nothing.
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(this, "", getString(R.string.saving_changes));
    } else if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @Override
  public void showContent() {
    // Clearing the Glide request stops the loading animation before the content view is shown.
    ImageView loadingGifView = findViewById(R.id.loading_gif_view);
    Glide.with(this).clear(loadingGifView);
    ViewStateSwitcher.showContent(loadingGifView, mContentView, mErrorView);
  }

  @Override
  public void showPlace(Place place) {
    // The field is set before applyTextSizes, super.showPlace and the update methods, because the
    // update methods read it. The argument must not be null, since getCity is called on it
    // directly.
    this.place = place;

    applyTextSizes();

    super.showPlace(place);

    cityText.setText(this.place.getCity());
    updatePhone();
    updateSaveButton();
    updateAddress();
    updateOperatingHours();
  }

  /**
   * Each group of visible views takes the current text size of its sizing view, so sizes are
   * defined once in the layout and shared across several views.
   */
  private void applyTextSizes() {
    TextSizeUtils.applyTextSize(labelSizeText.getTextSize(), labelText);
    TextSizeUtils.applyTextSize(citySizeText.getTextSize(), cityText);
    TextSizeUtils.applyTextSize(contentSizeText.getTextSize(), operatingHoursTitle, phoneTitle,
        addressTitle);
    TextSizeUtils.applyTextSize(subContentSizeText.getTextSize(), navigateViaMap, mondayHours, mondayLabel,
        tuesdayHours, tuesdayLabel, wednesdayHours, wednesdayLabel, thursdayHours, thursdayLabel,
        fridayHours, fridayLabel, saturdayHours, saturdayLabel, sundayHours, sundayLabel, phoneText,
        addressText, phoneEmptyText, hoursEmptyText);

    TextSizeUtils.applyTextSize(saveButtonSize.getTextSize(), saveButton);
  }

  @Override
  public void hideSavingProgress() {
    // Does nothing when no dialog was created or it is already hidden.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void showError() {
    ImageView loadingGifView = findViewById(R.id.loading_gif_view);
    Glide.with(this).clear(loadingGifView);
    ViewStateSwitcher.showError(loadingGifView, mContentView, mErrorView);
  }

  @Override
  public void showLoading() {
    // Loads the raw animation into the loading image with every disk cache variant kept, then
    // switches to the loading state.
    ImageView loadingGifView = findViewById(R.id.loading_gif_view);
    ImageLoader.RequestBuilder loadRequest = ImageLoader.with(this);
    loadRequest.load(R.raw.loading_animation);
    loadRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
    loadRequest.into(loadingGifView);
    ViewStateSwitcher.showLoading(loadingGifView, mContentView, mErrorView);
  }
}
