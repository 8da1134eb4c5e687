// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (play-services-maps is replaced by a
// stand-in here). Called members only.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Fixed when the marker is made; the real Marker also has setPosition, so its position can
     * change.
     */
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
