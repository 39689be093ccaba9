/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, mapping
 * JSON null to null in both directions. FACTORY builds a new adapter only when the requested raw
 * type is exactly java.sql.Date, so each adapter holds its own SimpleDateFormat. That formatter
 * keeps mutable state, so read and writeValue both lock the adapter instance before using it.
 */
package com.qg.gson.internal.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.torrelia.login.GsonAdapterFactory;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 将java.sql.Date转换为JSON字符串
 */
final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    static final GsonAdapterFactory FACTORY = new GsonAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The check compares classes by identity, so a subclass of java.sql.Date gets null
            // here and Gson moves on to its next factory.
            return (TypeAdapter<T>) (typeToken.getRawType() == Date.class ? new SqlDateTypeAdapter() : null);
        }
    };

    /**
     * The month name and its abbreviation follow the default locale, so the same JSON text can
     * parse differently on devices with other locales.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override public synchronized Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            // DateFormat.parse reads from the start of the string and may ignore trailing text.
            // Input it cannot parse reaches the caller as a JsonIOException, not a ParseException.
            long millis = format.parse(in.nextString()).getTime();
            return new Date(millis);
        } catch (ParseException e) {
            throw new JsonIOException(e);
        }
    }

    public synchronized void writeValue(JsonWriter out, Date value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        // Formatting goes through the synchronized writeValue, so it shares the same lock as read.
        writeValue(out, value);
    }
}
