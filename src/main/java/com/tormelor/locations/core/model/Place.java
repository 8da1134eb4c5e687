/*
 * Gson-mapped description of a single place, returned by the single-place call and found inside
 * Places lists. Each @Expose field is read from the JSON key named in @SerializedName, or from the
 * field's own name when none is given. The class only stores values: getters return the held
 * references and setters replace them without checks, so any list, map or JsonObject handed out is
 * shared with this object.
 */
package com.tormelor.locations.core.model;

import com.tormelor.corekit.models.data.BaseData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Place extends BaseData {
    /**
     * Read from the key id and given no setter, so only deserialization fills it; placeId below
     * comes from a separate key.
     */
    @Expose
    private String id;
    @Expose
    private String address;
    /**
     * Null, not empty, when the reply has no categories key.
     */
    @Expose
    private List<Category> categories;
    @Expose
    private String city;
    /**
     * Plain strings with no typed model behind them.
     */
    @SerializedName("client_event_types")
    @Expose
    private List<String> clientEventTypes;
    @Expose
    private String country;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @Expose
    private String county;
    /**
     * Primitive doubles and ints default to 0 when their key is missing, so a missing distance,
     * latitude, longitude, radius or dwell reads the same as a real zero.
     */
    @Expose
    private double distance;
    /**
     * Unit text received alongside distance; nothing in this class converts between units.
     */
    @SerializedName("distance_unit")
    @Expose
    private String distanceUnit;
    @Expose
    private int dwell;
    @Expose
    private String email;
    /**
     * Kept as a raw Gson JsonObject, so its keys are not mapped to typed fields and callers must
     * read them by name.
     */
    @SerializedName("extra_info")
    @Expose
    private JsonObject extraInfo;
    @Expose
    private String iata;
    @SerializedName("integration_id")
    @Expose
    private String integrationId;
    @Expose
    private String label;
    @Expose
    private double latitude;
    /**
     * Arbitrary name-to-string pairs copied from the JSON object under links.
     */
    @Expose
    private Map<String, String> links;
    @Expose
    private double longitude;
    @Expose
    private String name;
    /**
     * A single string, while operatingHoursDetailed holds one entry per day; the two come from
     * separate keys and are filled independently.
     */
    @SerializedName("operating_hours")
    @Expose
    private String operatingHours;
    @SerializedName("operating_hours_detailed")
    @Expose
    private List<OperatingHoursDetailed> operatingHoursDetailed;
    @SerializedName("original_image_url")
    @Expose
    private String originalImageUrl;
    @Expose
    private String owner;
    @Expose
    private String phone;
    /**
     * Maps the place_id key, distinct from id above; the class keeps both and does not relate
     * them.
     */
    @SerializedName("place_id")
    @Expose
    private String placeId;
    /**
     * Paired with radiusUnit; like distance, it reads 0 when the key is absent.
     */
    @Expose
    private double radius;
    @SerializedName("radius_unit")
    @Expose
    private String radiusUnit;
    @Expose
    private String state;
    @Expose
    private String status;
    @SerializedName("thumb_image_url")
    @Expose
    private String thumbImageUrl;
    @Expose
    private String timezone;
    @Expose
    private String url;
    @SerializedName("utc_offset")
    @Expose
    private String utcOffset;
    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    /**
     * The only getter with no matching setter.
     */
    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getCity() {
        return city;
    }

    public List<String> getClientEventTypes() {
        return clientEventTypes;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCounty() {
        return county;
    }

    public double getDistance() {
        return distance;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public int getDwell() {
        return dwell;
    }

    public String getEmail() {
        return email;
    }

    public JsonObject getExtraInfo() {
        return extraInfo;
    }

    public String getIata() {
        return iata;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public String getLabel() {
        return label;
    }

    public double getLatitude() {
        return latitude;
    }

    public Map<String, String> getLinks() {
        return links;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOperatingHours() {
        return operatingHours;
    }

    /**
     * Returns the list reference itself, so changes made through it alter this Place.
     */
    public List<OperatingHoursDetailed> getOperatingHoursDetailed() {
        return operatingHoursDetailed;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getOwner() {
        return owner;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlaceId() {
        return placeId;
    }

    public double getRadius() {
        return radius;
    }

    public String getRadiusUnit() {
        return radiusUnit;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUrl() {
        return url;
    }

    public String getUtcOffset() {
        return utcOffset;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Setters store the argument as given, including null, with no validation or copying.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientEventTypes(List<String> clientEventTypes) {
        this.clientEventTypes = clientEventTypes;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setDwell(int dwell) {
        this.dwell = dwell;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Replaces the whole raw object with the caller's own reference.
     */
    public void setExtraInfo(JsonObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLinks(Map<String, String> links) {
        this.links = links;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatingHours(String operatingHours) {
        this.operatingHours = operatingHours;
    }

    public void setOperatingHoursDetailed(List<OperatingHoursDetailed> operatingHoursDetailed) {
        this.operatingHoursDetailed = operatingHoursDetailed;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setRadiusUnit(String radiusUnit) {
        this.radiusUnit = radiusUnit;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUtcOffset(String utcOffset) {
        this.utcOffset = utcOffset;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
