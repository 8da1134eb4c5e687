package com.tormelor.corekit.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that maps null to the subclass default and reads booleans and numbers as text.
 */
public abstract class BaseJson$StringTypeAdapter extends TypeAdapter<String> {
    public static final String TAG = "BaseJson$StringTypeAdapter";
    @Override
    public void write(JsonWriter writer, String value) throws IOException
    {
        // The literal "null" in any case is written as the default, the same as Java null.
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
                final String value = getDefaultValue();
                return value;
            case BOOLEAN:
                if (reader.nextBoolean())
                    return "true";
                else
                    return "false";
            default:
                // Numbers keep their JSON text, so 12.50 stays "12.50". Arrays and objects throw
                // IllegalStateException.
                return reader.nextString();
        }
    }

    public abstract String getDefaultValue();




}
