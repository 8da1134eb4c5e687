/*
 * Holds a member's profile as a map from field name to value, checked against a list of Metadata
 * that describes each field. Typed getters look up the field's declared type and then cast or
 * parse the stored value, throwing ClassCastException when the type differs or the key is unknown.
 * Both set methods store a value only for names found in the metadata, while put and get bypass
 * that check. Typed getters need non-empty metadata, or they throw ExceptionInInitializerError.
 */
package com.tormelor.profile.core.model;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.profile.ui.widgets.ProfileFieldView;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Profile extends BaseModel<LinkedTreeMap<String, Object>> {
    public final static String VIEW = "view";
    public final static String EDIT = "edit";
    public final static String VIEW_EDIT = "view_edit";
    public static final String GMT = "GMT";

    private List<Metadata> mMetadata;

    /**
     * Starts with an empty map and keeps the given list itself, whereas setMetadata stores a copy.
     */
    public Profile(List<Metadata> metadata) {
        super();
        setData(new LinkedTreeMap<String, Object>());
        this.mMetadata = metadata;
    }

    /**
     * Linear search comparing names ignoring case; the first match wins, and null means no such
     * field.
     */
    private Metadata getMetadataByKey(String key) {
        for (Metadata item : mMetadata) {
            if (item.getName().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }

    private String getTimeZone(String dateUtcTime) {

        // Takes the last six characters, so a value ending in "+05:30" yields "+05:30", which
        // parseDate prefixes with GMT.
        String timeZonePart = dateUtcTime.substring(dateUtcTime.length() - 1 - 5);
        timeZonePart.replace(":", "");
        return timeZonePart;
    }

    /**
     * An unknown key returns false, so the typed getters throw ClassCastException for it rather
     * than returning a default.
     */
    private boolean matchesType(String key, String type) {
        if (mMetadata != null && mMetadata.size() > 0) {
            Metadata metadata = getMetadataByKey(key);
            if (metadata != null) {
                return (metadata.getType().equalsIgnoreCase(type));
            }
        } else {
            throw new ExceptionInInitializerError("Metadata was not initialized for this Profile");
        }
        return false;
    }

    /**
     * Tries the UTC pattern with a literal Z first, and on failure parses again with a zone built
     * from the string's offset suffix. The second pattern has no zone letters, and parse ignores
     * the trailing offset text. Null, empty or unparsable input gives null.
     */
    private Date parseDate(String date) {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat formatTimeZone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

        if (date != null && date.length() > 0) {
            try {
                return formatDate.parse(date);
            } catch (ParseException pe1) {
                try {
                    String timeZone = getTimeZone(date);
                    formatTimeZone.setTimeZone(TimeZone.getTimeZone(GMT + timeZone));
                    return formatTimeZone.parse(date);
                } catch (ParseException pe2) {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public Object get(String key) {
        return getData().get(key);
    }

    public boolean getAsBoolean(String key) throws ClassCastException {
        if (matchesType(key, Metadata.BOOLEAN)) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
            // false.
            return Boolean.valueOf(get(key).toString());
        } else {
            throw new ClassCastException(String.format("value of %s is not a valid %s", key, Metadata.BOOLEAN));
        }
    }

    @Nullable
    public Date getAsDate(String key) throws ClassCastException {
        // Accepts both date and datetime fields; a String is parsed, and any other value must
        // already be a Date.
        if (matchesType(key, Metadata.DATE) || matchesType(key, Metadata.DATETIME)) {
            Object value = get(key);
            if (value instanceof String) {
                return parseDate((String) value);
            } else {
                return (Date) get(key);
            }

        } else {
            throw new ClassCastException(String.format("value of %s is not a valid %s or %s", key, Metadata.DATE, Metadata.DATETIME));
        }
    }

    public double getAsDouble(String key) throws ClassCastException {
        if (matchesType(key, Metadata.DECIMAL)) {
            // Unboxing cast: the stored object must be a Double, or the cast throws
            // ClassCastException.
            return (double) get(key);
        } else {
            throw new ClassCastException(String.format("value of %s is not a valid %s", key, Metadata.DECIMAL));
        }
    }

    public int getAsInt(String key) throws ClassCastException {
        if (matchesType(key, Metadata.INTEGER)) {
            // The stored object must be an Integer for this cast to succeed.
            return (int) get(key);
        } else {
            throw new ClassCastException(String.format("value of %s is not a valid %s", key, Metadata.INTEGER));
        }
    }

    /**
     * No metadata check here; a missing key or a null value gives an empty string.
     */
    public String getAsString(String key) {
        return (get(key) != null) ? get(key).toString() : "";
    }

    public List<Metadata> getMetadata() {
        return mMetadata;
    }

    public String getValue(ProfileFieldView view) {
        return getAsString(view.getFieldName());
    }

    public void put(String key, Object value) {
        getData().put(key, value);
    }

    /**
     * Fields unknown to the metadata are dropped silently.
     */
    public void set(ProfileFieldView view) {
        if (getMetadataByKey(view.getFieldName()) != null) {
            put(view.getFieldName(), view.getValue());
        }
    }

    public void setMetadata(List<Metadata> metadata) {
        mMetadata = new ArrayList<>(metadata);
    }

    public void set(String key, Object value) {
        if (getMetadataByKey(key) != null) {
            put(key, value);
        }
    }

    @StringDef({VIEW, EDIT, VIEW_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeType {
    }
}
