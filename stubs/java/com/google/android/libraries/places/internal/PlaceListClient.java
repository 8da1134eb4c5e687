// Stand-in for the Google Places SDK's client implementation (its server can't be had): answers from the
// place list in stubs/data/places_sdk.json. Predictions are the places whose name or address contains the
// query (ignoring case), nearest to the centre of the location bias first; an unknown place id fails the Task.
package com.google.android.libraries.places.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PlaceListClient implements PlacesClient {
    static final String DATA_FILE = "stubs/data/places_sdk.json";

    static final class Entry {
        String id;
        String name;
        String address;
        double lat;
        double lng;
    }

    private final List<Entry> places;

    public PlaceListClient() {
        // Reads the JSON list from a path relative to the working directory each time a client is
        // made; the real client reads no local file and queries the Places service.
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            places = Arrays.asList(new Gson().fromJson(reader, Entry[].class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        // A plain case-insensitive substring test on name and address, where the real service does
        // its own matching. The request's session token is never read.
        String query = request.getQuery().toLowerCase(Locale.ROOT);
        List<Entry> matches = new ArrayList<>();
        for (Entry place : places) {
            if (place.name.toLowerCase(Locale.ROOT).contains(query)
                    || place.address.toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(place);
            }
        }
        RectangularBounds bias = request.getLocationBias();
        if (bias != null) {
            double lat = (bias.getSouthwest().latitude + bias.getNortheast().latitude) / 2;
            double lng = (bias.getSouthwest().longitude + bias.getNortheast().longitude) / 2;
            matches.sort(Comparator.comparingDouble(place -> distance(lat, lng, place)));
        }
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Entry place : matches) {
            predictions.add(new AutocompletePrediction(place.id, place.name, place.address));
        }
        // Returns an already-completed Task, so listeners get the answer without the network wait
        // of the real client.
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Entry place : places) {
            if (place.id.equals(request.getPlaceId())) {
                LatLng latLng = request.getPlaceFields().contains(Place.Field.LAT_LNG)
                        ? new LatLng(place.lat, place.lng) : null;
                return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(latLng)));
            }
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place with id " + request.getPlaceId())));
    }

    /** Great-circle distance in radians. */
    private static double distance(double lat, double lng, Entry place) {
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(place.lat);
        double dLat = p2 - p1;
        double dLng = Math.toRadians(place.lng - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.asin(Math.sqrt(h));
    }
}
