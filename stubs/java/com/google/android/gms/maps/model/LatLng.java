// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLng (play-services-maps is replaced by a
// stand-in here); shared by the Maps and Places stand-ins. Called members only.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
