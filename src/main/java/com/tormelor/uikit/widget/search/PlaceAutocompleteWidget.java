package com.tormelor.uikit.widget.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.tormelor.uikit.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper layout that works with Google Places API for pulling prediction results and printing it
 * to a dropdown.
 */
public class PlaceAutocompleteWidget extends LinearLayout {

  private PlacesClient placesClient;
  private boolean suppressNextDropdown;

  private AutocompleteSessionToken sessionToken;
  private String country;
  private TypeFilter typeFilter;
  private RectangularBounds locationBias;
  private PlaceAutocompleteAdapter adapter;

  private Place currentPlace;
  private PlaceDetailListener placeDetailListener;
  private PlaceTextListener placeTextListener;

  /** Listener for when a place has been selected or an error has occurred. */
  public interface PlaceDetailListener {
    void onPlaceSelected(AutocompletePrediction prediction, AutocompleteSessionToken token);

    void onError(Exception e);
  }

  /** Listener to listen to EditText text changes. */
  public interface PlaceTextListener {
    boolean afterTextChanged(Editable s);
  }

  public PlaceAutocompleteWidget(Context context, AttributeSet attrs) {
    super(context, attrs);

    // default place fields; the list is not kept
    Arrays.asList(
        Place.Field.ID,
        Place.Field.NAME,
        Place.Field.LAT_LNG,
        Place.Field.ADDRESS,
        Place.Field.ADDRESS_COMPONENTS);
    readAttributes(context, attrs);
  }

  /** Retrieve the current selected place. */
  public Place getCurrentPlace() {
    return currentPlace;
  }

  /** Retrieve the adapter used to generate entries in the dropdown. */
  public PlaceAutocompleteAdapter getPlaceAdapter() {
    return adapter;
  }

  /** Retrieve the current typed text in the EditText. */
  public String getText() {
    AutoCompleteTextView edit_text =
        findViewById(R.id.places_autocomplete_edit_text);
    // Returns an empty string, never null, when the edit text or its text is missing.
    if (edit_text != null && edit_text.getText() != null) {
      return edit_text.getText().toString();
    }

    return "";
  }

  /** Initialize Google Places with the API key and create the client that fetches predictions. */
  public void initializeGooglePlace(String apiKey) {
    Places.initializeWithNewPlacesApiEnabled(getContext().getApplicationContext(), apiKey);
    placesClient = Places.createClient(getContext());
  }

  /**
   * Set the country filter.
   *
   * @param country two letter ISO 3166-1 codes(iso alpha-2).
   */
  public void setCountry(String country) {
    this.country = country;
  }

  /** Place fields are currently ignored. */
  public void setPlaceFields(List<Place.Field> field_parameters) {}

  /** Set a boundary to limit google api predictions. */
  public void setLocationBias(RectangularBounds locationBias) {
    this.locationBias = locationBias;
  }

  /** Set the callback for when the place is selected. */
  public void setPlaceDetailListener(PlaceDetailListener placeDetailListener) {
    this.placeDetailListener = placeDetailListener;
  }

  /** Set the callback for when the text of the widget changes. */
  public void setPlaceTextListener(PlaceTextListener placeTextListener) {
    this.placeTextListener = placeTextListener;
  }

  /** Set a session token to use for this field. */
  public void setSessionToken(AutocompleteSessionToken sessionToken) {
    this.sessionToken = sessionToken;
  }

  /** Set the predefined text. */
  public void setText(String text) {
    AutoCompleteTextView edit_text =
        findViewById(R.id.places_autocomplete_edit_text);
    // Without the edit text, the text is dropped and the flag is left untouched.
    if (edit_text != null) {
      // we set suppress dropdown to true so the text set here does not open the dropdown.
      this.suppressNextDropdown = true;
      // setText fires the watcher synchronously, so the flag must be set before this call to cover
      // the change it causes.
      edit_text.setText(text);
    }
  }

  /** Sets the filter for this widget. */
  public void setTypeFilter(TypeFilter typeFilter) {
    this.typeFilter = typeFilter;
  }

  /** Read XML properties and store them in PlaceAutocompleteWidget. */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a =
        context
            .getTheme()
            .obtainStyledAttributes(attrs, R.styleable.GooglePlaceAutoComplete, 0, 0);

    // xml attributes
    boolean enable_place_autocomplete_clear = false;
    try {
      enable_place_autocomplete_clear =
          a.getBoolean(R.styleable.GooglePlaceAutoComplete_enable_place_autocomplete_clear, false);
      // The XML value is used only until setCountry is called. It is null when the attribute is
      // absent.
      country = a.getString(R.styleable.GooglePlaceAutoComplete_filtered_country);
    } finally {
      // recycle runs in finally so the TypedArray is returned even if a read throws.
      a.recycle();
    }

    setUpEditText(context, enable_place_autocomplete_clear);
  }

  /** Initialize edit text with listeners. */
  private void setUpEditText(Context context, boolean enable_place_autocomplete_clear) {
    View rootView = inflate(context, R.layout.place_autocomplete_widget, this);
    AutoCompleteTextView editText =
        rootView.findViewById(R.id.places_autocomplete_edit_text);
    // Threshold 1 lets the dropdown open after a single typed character.
    editText.setThreshold(1);

    // add text change listener
    if (editText != null) {
      editText.addTextChangedListener(
          new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
              if (placeTextListener != null) {

                // handle callback to afterTextChanged listener
                boolean result = placeTextListener.afterTextChanged(s);
                // A false result drops the change entirely: no query is sent and the suppress flag
                // is not reset.
                if (result) {
                  // One setText call skips one query. The flag is cleared by the first accepted
                  // change after it is set, and that change only dismisses the dropdown. If the
                  // listener rejects that change, the flag stays set and is used up by the next
                  // accepted change instead.
                  if (suppressNextDropdown) {
                    suppressNextDropdown = false;
                    editText.dismissDropDown();
                  } else {
                    fetchPredictions(s.toString());
                  }
                }
              }
            }
          });
      // add item select listener
      editText.setOnItemClickListener(
          (parent, view, position, id) -> {
            AutocompletePrediction prediction = (AutocompletePrediction) parent.getItemAtPosition(position);

            // A null item is ignored: the keyboard stays open and no listener is called.
            if (prediction != null) {
              hideKeyboard(context, editText);

              // bubble up the selected place via the listener
              if (placeDetailListener != null) {
                // This is the token used for the queries. It can be null if no query ran and none
                // was set.
                placeDetailListener.onPlaceSelected(prediction, sessionToken);
              }
            }
          });

      // add clear button if enabled.
      if (enable_place_autocomplete_clear) {
        Drawable x_drawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        // The clear icon exists only when the XML attribute was true at inflation; there is no
        // setter for it.
        editText.setOnTouchListener(new ClearButtonTouchListener(x_drawable, editText));
      }
    }

    // accept every text change by default
    placeTextListener =
        s -> {
          return true;
        };
    // set adapter
    List<AutocompletePrediction> placeAutocompletes = new ArrayList<>();
    adapter =
        new PlaceAutocompleteAdapter(getContext(), android.R.layout.simple_list_item_1, placeAutocompletes);
  }

  /** Issues a search query to google places. */
  private void fetchPredictions(final String query) {
    // Without a client, each accepted keystroke only logs and returns. No predictions appear and
    // onError is not called.
    if (placesClient == null) {
      Log.e(
          "PlaceAutocompleteWidget", "Widget not initialized. Call initializeGooglePlace to start using Google Prediction");
      return;
    }

    // The token is created lazily and then reused for every later query and for onPlaceSelected.
    // All requests share one session until setSessionToken replaces the token.
    if (sessionToken == null) {
      sessionToken = AutocompleteSessionToken.newInstance();
    }

    FindAutocompletePredictionsRequest request =
        FindAutocompletePredictionsRequest.builder()
            .setLocationBias(locationBias)
            .setCountry(country)
            .setTypeFilter(typeFilter)
            .setSessionToken(sessionToken)
            .setQuery(query)
            .build();

    Task<FindAutocompletePredictionsResponse> task =
        placesClient.findAutocompletePredictions(request);

    task.addOnSuccessListener(
        response -> {
          final AutoCompleteTextView edit_text =
              findViewById(R.id.places_autocomplete_edit_text);

          if (edit_text != null) {
            if (adapter == null) {
              adapter = createAdapter(response);
            } else {
              // The shared adapter's contents are replaced on each success, so the list shows
              // whichever response completed last.
              adapter.clear();
              adapter.addAll(response.getAutocompletePredictions());
            }

            // The dropdown has no adapter until the first successful response arrives.
            edit_text.setAdapter(adapter);
          }
        });

    task.addOnFailureListener(
        new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            // Failed queries are reported only here, and the dropdown keeps its previous contents.
            if (placeDetailListener != null) {
              placeDetailListener.onError(e);
            }
          }
        });
  }

  /** Creates the adapter used for rendering the dropdown. */
  public PlaceAutocompleteAdapter createAdapter(FindAutocompletePredictionsResponse response) {

    List<AutocompletePrediction> predictions = response.getAutocompletePredictions();
    return new PlaceAutocompleteAdapter(
        getContext(), android.R.layout.simple_list_item_1, predictions);
  }

  /** Hides the user's keyboard. */
  public void hideKeyboard(Context context, View view) {
    // Errors while hiding the keyboard are logged, so the selection still reaches the listener.
    try {
      InputMethodManager imm =
          (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    } catch (Exception e) {
      Log.e("PlaceAutocompleteWidget", e.getMessage());
    }
  }
}
