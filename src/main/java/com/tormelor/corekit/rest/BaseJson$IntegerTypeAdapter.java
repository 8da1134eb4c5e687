package com.tormelor.corekit.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that reads JSON null as the subclass default and also accepts numeric strings.
 */
public abstract class BaseJson$IntegerTypeAdapter extends TypeAdapter<Integer>
{

	@Override
	public void write(JsonWriter writer, Integer value) throws IOException
	{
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
			case STRING:
				// An empty or non-numeric string throws NumberFormatException, and no default is
				// applied.
				return Integer.parseInt(reader.nextString());
			case NUMBER:
				// nextInt throws for fractions such as 2.5 and for values outside int range.
				return reader.nextInt() ;
			case NULL:
				reader.nextNull();
				return getDefaultValue();
			default:
				throw new IllegalStateException("Expected Integer but was " + jsonToken);
		}
	}

	public abstract int getDefaultValue();
}
