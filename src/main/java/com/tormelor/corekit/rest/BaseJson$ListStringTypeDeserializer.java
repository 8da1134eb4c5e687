package com.tormelor.corekit.rest;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts either a JSON array or a single primitive.
 */
public class BaseJson$ListStringTypeDeserializer implements JsonDeserializer<List<String>>
{
	@Override
	public List<String> deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		List<String> files = new ArrayList<String>();
		if (jsonElement.isJsonArray()) {
			// A plain Gson instance, so adapters registered on the outer Gson do not apply to the
			// elements.
			files = new Gson().fromJson(jsonElement, typeOfT);

		} else if (jsonElement.isJsonPrimitive()) {
			// "a.jpg" becomes ["a.jpg"]. JSON null and objects give an empty list.
			files.add(jsonElement.getAsString());
		}

		return files;
	}
}
