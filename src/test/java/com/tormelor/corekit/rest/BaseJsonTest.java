/*
 * Tests BaseJson's Gson adapters by registering them on one Gson with overridden defaults (7, 0.5,
 * true and "none") that are easy to tell apart from parsed values. Each test feeds short JSON
 * texts for one type and checks how null, strings, numbers and odd input are read. The date test
 * calls TimezoneDateTypeDeserializer directly, without Gson.
 */
package com.tormelor.corekit.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseJsonTest {

    /**
     * The list deserializer is registered for this exact type, so the same token is reused when
     * parsing.
     */
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new BaseJson.IntegerTypeAdapter() {
                @Override
                public int getDefaultValue() {
                    return 7;
                }
            })
            .registerTypeAdapter(Double.class, new BaseJson.DoubleTypeAdapter() {
                @Override
                public double getDefaultValue() {
                    return 0.5;
                }
            })
            .registerTypeAdapter(Boolean.class, new BaseJson.BooleanTypeAdapter() {
                @Override
                public boolean getDefaultValue() {
                    return true;
                }
            })
            .registerTypeAdapter(String.class, new BaseJson.StringTypeAdapter() {
                @Override
                public String getDefaultValue() {
                    return "none";
                }
            })
            .registerTypeAdapter(STRING_LIST, new BaseJson.ListStringTypeDeserializer())
            .create();

    /**
     * JSON null gives the default 7, and a quoted number is parsed like a bare one. An empty
     * string is not treated as null: it raises NumberFormatException, unlike in the double
     * adapter.
     */
    @Test
    public void integerAdapterReadsNullAsDefaultAndNumericStrings() {
        assertEquals(Integer.valueOf(7), gson.fromJson("null", Integer.class));
        assertEquals(Integer.valueOf(12), gson.fromJson("\"12\"", Integer.class));
        assertEquals(Integer.valueOf(3), gson.fromJson("3", Integer.class));
        try {
            gson.fromJson("\"\"", Integer.class);
            fail("an empty string is not a number");
        } catch (NumberFormatException expected) {
        }
        // A null Integer still goes through the adapter on writing, so the output is the default 7
        // instead of null.
        assertEquals("7", gson.toJson(null, Integer.class));
    }

    /**
     * Both null and "" give 0.5, while a boolean token is rejected with JsonSyntaxException rather
     * than converted.
     */
    @Test
    public void doubleAdapterReadsNullAndEmptyStringAsDefault() {
        assertEquals(0.5, gson.fromJson("null", Double.class), 0);
        assertEquals(0.5, gson.fromJson("\"\"", Double.class), 0);
        assertEquals(2.5, gson.fromJson("\"2.5\"", Double.class), 0);
        assertEquals(1.25, gson.fromJson("1.25", Double.class), 0);
        try {
            gson.fromJson("true", Double.class);
            fail("booleans are rejected");
        } catch (JsonSyntaxException expected) {
        }
    }

    /**
     * Numbers are true unless zero. Strings are true only when they read "true" in any case, so ""
     * and "yes" are false. Only JSON null gives the default true.
     */
    @Test
    public void booleanAdapterReadsNumbersAndStrings() {
        assertTrue(gson.fromJson("null", Boolean.class));
        assertTrue(gson.fromJson("2", Boolean.class));
        assertFalse(gson.fromJson("0", Boolean.class));
        assertTrue(gson.fromJson("\"TRUE\"", Boolean.class));
        assertFalse(gson.fromJson("\"\"", Boolean.class));
        assertFalse(gson.fromJson("\"yes\"", Boolean.class));
    }

    /**
     * Non-string tokens keep their literal text, so 12.50 keeps its trailing zero instead of
     * becoming 12.5. Writing the string "NULL" produces the default, quoted.
     */
    @Test
    public void stringAdapterReadsNullAsDefaultAndKeepsNumberText() {
        assertEquals("none", gson.fromJson("null", String.class));
        assertEquals("true", gson.fromJson("true", String.class));
        assertEquals("12.50", gson.fromJson("12.50", String.class));
        assertEquals("\"none\"", gson.toJson("NULL", String.class));
    }

    /**
     * An array gives its elements and a single string gives a one-element list. An object gives an
     * empty list instead of an error.
     */
    @Test
    public void listDeserializerAcceptsArrayOrSingleValue() {
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), gson.fromJson("[\"a.jpg\",\"b.jpg\"]", STRING_LIST));
        assertEquals(Collections.singletonList("a.jpg"), gson.fromJson("\"a.jpg\"", STRING_LIST));
        assertEquals(Collections.emptyList(), gson.fromJson("{}", STRING_LIST));
    }

    /**
     * The two patterns cover text ending in Z and text with a numeric offset. 15:30 at +05:30 is
     * 10:00 UTC, so both inputs must be the same instant. serialize writes back in the Z pattern,
     * and empty text gives null. The null context shows these calls need no Gson context.
     */
    @Test
    public void dateDeserializerReadsUtcAndOffsetDates() {
        BaseJson.TimezoneDateTypeDeserializer dates = new BaseJson.TimezoneDateTypeDeserializer(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS");

        Date utc = dates.deserialize(new JsonPrimitive("2024-03-01T10:00:00.000Z"), Date.class, null);
        Date offset = dates.deserialize(new JsonPrimitive("2024-03-01T15:30:00.000+05:30"), Date.class, null);

        // The instant is compared as epoch milliseconds, so the check does not depend on the JVM's
        // default time zone.
        assertEquals(1709287200000L, utc.getTime());
        assertEquals(utc, offset);
        assertEquals("2024-03-01T10:00:00.000Z", dates.serialize(utc, Date.class, null).getAsString());
        assertNull(dates.deserialize(new JsonPrimitive(""), Date.class, null));
    }
}
