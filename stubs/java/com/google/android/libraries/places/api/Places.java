// Stand-in for the Google Places SDK's com.google.android.libraries.places.api.Places (its server can't be
// had): a client answers from the place list in stubs/data/places_sdk.json. Called members only.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.internal.PlaceListClient;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initializeWithNewPlacesApiEnabled(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlaceListClient();
    }
}
