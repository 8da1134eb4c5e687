// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (play-services-maps is replaced by a
// stand-in here): the camera target and zoom a map is moved to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
