package com.tormelor.corekit.rest;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes dates in UTC using inputFormat. Reads inputFormat as UTC first, then falls back to
 * outputFormat with the offset taken from the end of the string.
 */
public class BaseJson$TimezoneDateTypeDeserializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
    private final DateFormat localFormat;
    private final DateFormat utcFormat;

    public BaseJson$TimezoneDateTypeDeserializer(String inputFormat, String outputFormat) {
        // Locale.US keeps month and day names independent of the device language.
        this.utcFormat = new SimpleDateFormat(inputFormat, Locale.US);
        this.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.localFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
    }

    /**
     * synchronized because SimpleDateFormat is not thread-safe and deserialize changes the time
     * zone of localFormat.
     */
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext JsonSerializationContext) {
        return new JsonPrimitive(this.utcFormat.format(date));
    }

    private String getTimezoneOffset(String dateStr) {
        String tempStr = dateStr;
        String valueToReplace = ":";
        // Takes the last six characters, e.g. "+05:30" from "...T10:00:00+05:30". Shorter strings
        // throw StringIndexOutOfBoundsException, which deserialize does not catch.
        String offsetStr = tempStr.substring(tempStr.length() - 1 - 5);
        offsetStr.replace(valueToReplace, "");

        return offsetStr;
    }

    public synchronized Date deserialize(JsonElement dateStr, Type type, JsonDeserializationContext JsonDeserializationContext) {
        Date date;
        try {
            String dataStr = dateStr.getAsString();
            if (dataStr == null || dataStr.length() <= 0) {
                return null;
            }
            date = this.utcFormat.parse(dataStr);
            return date;
        } catch (ParseException e2) {

            try {
                String dataStr = dateStr.getAsString();
                if (dataStr == null || dataStr.length() <= 0) {
                    return null;
                }
                String timezoneOffset = getTimezoneOffset(dataStr);
                // TimeZone.getTimeZone returns GMT for IDs it does not recognize.
                TimeZone timeZone = TimeZone.getTimeZone("GMT" + timezoneOffset);
                localFormat.setTimeZone(timeZone);
                date = this.localFormat.parse(dataStr);
                return date;
            } catch (ParseException e3) {
                // When both parses fail, the UTC parse exception is the reported cause.
                throw new JsonParseException(e2);
            }
        }
    }
}
