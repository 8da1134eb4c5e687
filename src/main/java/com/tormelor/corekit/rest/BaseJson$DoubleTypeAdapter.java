package com.tormelor.corekit.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that reads JSON null and empty strings as the subclass default.
 */
public abstract class BaseJson$DoubleTypeAdapter extends TypeAdapter<Double> {
	public static final String TAG = "BaseJson$DoubleTypeAdapter";

	@Override
	public Double read(JsonReader reader) throws IOException {
		JsonToken jsonToken = reader.peek();
		if (jsonToken == JsonToken.NULL) {
			reader.nextNull();
			return getDefaultValue();
		}else if(jsonToken == JsonToken.STRING) {
			String s = reader.nextString();
			// A non-empty string must parse as a double: "2.5" gives 2.5, and "abc" throws
			// NumberFormatException.
			return "".equals(s) ? getDefaultValue() : Double.parseDouble(s);
		}else if(jsonToken == JsonToken.NUMBER) {
			return reader.nextDouble();
		}
		// Booleans, arrays and objects are rejected.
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
