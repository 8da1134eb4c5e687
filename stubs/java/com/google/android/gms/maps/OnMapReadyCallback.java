// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (play-services-maps is replaced by a
// stand-in here). Called members only.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
