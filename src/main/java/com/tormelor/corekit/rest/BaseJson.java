/*
 * Gson adapters that accept loosely typed server JSON. The abstract Integer, Double, Boolean and
 * String adapters turn JSON null into a default that each subclass supplies, write that default in
 * place of a null value, and accept numbers and text for each other. The list deserializer takes
 * an array or a single value. The date adapter writes UTC text and reads UTC text first, then
 * retries with the offset at the end of the text. None of them act until they are registered on a
 * Gson builder.
 */
package com.tormelor.corekit.rest;

import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson adapters used by the REST client configuration.
 */
public final class BaseJson {

    /**
     * Holds only nested types, so it is never instantiated.
     */
    private BaseJson() {
    }

    public static abstract class IntegerTypeAdapter extends TypeAdapter<Integer>
    {

    	@Override
    	public void write(JsonWriter writer, Integer value) throws IOException
    	{
    		// Besides null, a value whose text is "null" in any case also gets the default on
    		// write.
    		if (value != null && !value.toString().equalsIgnoreCase("null"))
    			writer.value(value);
    		else
    			writer.value(getDefaultValue());
    	}

    	@Override
    	public Integer read(JsonReader reader) throws IOException
    	{
    		JsonToken jsonToken = reader.peek();
    		switch (jsonToken) {
    			// Quoted numbers such as "42" are parsed; an empty or non-numeric string throws
    			// NumberFormatException here, with no fallback to the default.
    			case STRING:
    				return Integer.parseInt(reader.nextString());
    			case NUMBER:
    				return reader.nextInt() ;
    			case NULL:
    				reader.nextNull();
    				return getDefaultValue();
    			default:
    				// Objects, arrays and booleans are rejected.
    				throw new IllegalStateException("Expected Integer but was " + jsonToken);
    		}
    	}

    	/**
    	 * The value that both JSON null and a null Java value map to.
    	 */
    	public abstract int getDefaultValue();
    }

    public static abstract class DoubleTypeAdapter extends TypeAdapter<Double> {
    	public static final String TAG = "BaseJson$DoubleTypeAdapter";

    	@Override
    	public Double read(JsonReader reader) throws IOException {
    		JsonToken jsonToken = reader.peek();
    		if (jsonToken == JsonToken.NULL) {
    			reader.nextNull();
    			return getDefaultValue();
    		}else if(jsonToken == JsonToken.STRING) {
    			String s = reader.nextString();
    			// Unlike the Integer adapter, an empty string gives the default, so "" reads as
    			// getDefaultValue() while "2.5" reads as 2.5.
    			return "".equals(s) ? getDefaultValue() : Double.parseDouble(s);
    		}else if(jsonToken == JsonToken.NUMBER) {
    			return reader.nextDouble();
    		}
    		throw new IllegalStateException("Expected Double but was " + jsonToken);
    	}

    	@Override
    	public void write(JsonWriter writer, Double value) throws IOException {
    		if (value != null && !value.toString().equalsIgnoreCase("null"))
    			writer.value(value);
    		else
    			writer.value(getDefaultValue());
    	}


    	public abstract double getDefaultValue();
    }

    public static abstract class BooleanTypeAdapter extends TypeAdapter<Boolean>
    {
    	@Override
    	public void write(JsonWriter jsonWriter, Boolean aBoolean) throws IOException {
    		if (aBoolean != null && !aBoolean.toString().equalsIgnoreCase("null")) {
    			jsonWriter.value(aBoolean);
    		} else {
    			jsonWriter.value(getDefaultValue());
    		}
    	}

    	@Override
    	public Boolean read(JsonReader in) throws IOException {
    		JsonToken jsonToken = in.peek();
    		switch (jsonToken) {
    			case BOOLEAN:
    				return in.nextBoolean();
    			case NULL:
    				in.nextNull();
    				return getDefaultValue();
    			case NUMBER:
    				// Any non-zero integer reads as true, for example 1 or -3, and 0 reads as
    				// false.
    				return in.nextInt() != 0;
    			case STRING:
    				String str = in.nextString();
    				// Empty text gives false rather than the default; other text is true only for
    				// "true" in any case, so "yes" reads as false.
    				return TextUtils.isEmpty(str) ? false : Boolean.parseBoolean(str);
    		}
    		throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
    	}

    	public abstract boolean getDefaultValue();
    }

    public static abstract class StringTypeAdapter extends TypeAdapter<String> {
        public static final String TAG = "BaseJson$StringTypeAdapter";
        @Override
        public void write(JsonWriter writer, String value) throws IOException
        {
            if (value != null && !value.equalsIgnoreCase("null"))
                writer.value(value);
            else
                writer.value(getDefaultValue());
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            JsonToken jsonToken = reader.peek();
            switch (jsonToken)
            {
                case NULL:
                    reader.nextNull();
                    return getDefaultValue();
                // Booleans become their text, so true reads as "true".
                case BOOLEAN:
                    if (reader.nextBoolean())
                        return "true";
                    else
                        return "false";
                default:
                    // Numbers come back as their text; an object or array makes nextString throw.
                    return reader.nextString();
            }
        }

        public abstract String getDefaultValue();




    }

    public static class ListStringTypeDeserializer implements JsonDeserializer<List<String>>
    {
    	@Override
    	public List<String> deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    	{
    		List<String> files = new ArrayList<String>();
    		if (jsonElement.isJsonArray()) {
    			// An array is read by a new plain Gson with the requested list type, so this
    			// deserializer is not applied again to its items.
    			files = new Gson().fromJson(jsonElement, typeOfT);

    		} else if (jsonElement.isJsonPrimitive()) {
    			// A lone value such as "a.png" becomes a one-item list; null, objects and other
    			// shapes give an empty list.
    			files.add(jsonElement.getAsString());
    		}

    		return files;
    	}
    }

    /**
     * Both formats are fields shared by every call, and SimpleDateFormat keeps parse state, so
     * serialize and deserialize are synchronized.
     */
    public static class TimezoneDateTypeDeserializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
        private final DateFormat localFormat;
        private final DateFormat utcFormat;

        /**
         * The input pattern is parsed and formatted in UTC with US symbols; the output pattern
         * uses the device locale, and its zone is set on each fallback parse.
         */
        public TimezoneDateTypeDeserializer(String inputFormat, String outputFormat) {
            this.utcFormat = new SimpleDateFormat(inputFormat, Locale.US);
            this.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.localFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());
        }

        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(this.utcFormat.format(date));
        }

        /**
         * Takes the last six characters, so "2021-05-01T10:00:00+02:00" gives "+02:00", which
         * becomes the zone "GMT+02:00".
         */
        private String getTimezoneOffset(String dateStr) {
            String valueToReplace = ":";
            String offsetStr = dateStr.substring(dateStr.length() - 1 - 5);
            offsetStr.replace(valueToReplace, "");

            return offsetStr;
        }

        public synchronized Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            try {
                String dataStr = json.getAsString();
                // Empty text means no date and gives null instead of a parse error.
                if (dataStr == null || dataStr.length() <= 0) {
                    return null;
                }
                return this.utcFormat.parse(dataStr);
            } catch (ParseException e) {

                // Runs only when the UTC pattern failed; the offset read from the text sets the
                // zone of the output format before it parses.
                try {
                    String dataStr = json.getAsString();
                    if (dataStr == null || dataStr.length() <= 0) {
                        return null;
                    }
                    String timezoneOffset = getTimezoneOffset(dataStr);
                    TimeZone timeZone = TimeZone.getTimeZone("GMT" + timezoneOffset);
                    localFormat.setTimeZone(timeZone);
                    return this.localFormat.parse(dataStr);
                } catch (ParseException ignored) {
                    // Reports the first, UTC parse failure as the cause, not the failure of the
                    // fallback.
                    throw new JsonParseException(e);
                }
            }
        }
    }
}
