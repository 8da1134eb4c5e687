package com.tormelor.corekit.rest;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that maps JSON null to the subclass default and accepts booleans, ints and strings.
 */
public abstract class BaseJson$BooleanTypeAdapter extends TypeAdapter<Boolean>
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
				// Any non-zero int is true. nextInt fails on fractional values such as 1.5.
				return in.nextInt() != 0;
			case STRING:
				String str = in.nextString();
				// An empty string gives false, not the default. Only "true", in any case, gives
				// true.
				return TextUtils.isEmpty(str) ? false : Boolean.parseBoolean(str);
		}
		throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
	}

	public abstract boolean getDefaultValue();
}
