/*
 * Converts java.sql.Time values to and from JSON strings in a 12-hour "hh:mm:ss a" pattern. The
 * structure matches the date adapter: a factory that matches only the exact Time class, one
 * formatter per adapter, and synchronized read and write paths around it.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将java.sql.Time转换为JSON字符串
 */
final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    static final GsonAdapterFactory FACTORY = new GsonAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return (TypeAdapter<T>) (typeToken.getRawType() == Time.class ? new SqlTimeTypeAdapter() : null);
        }
    };

    /**
     * hh is the hour from 1 to 12 and a is the AM/PM marker, so 14:05:09 is written as 02:05:09
     * PM. The marker text follows the default locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override public synchronized Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            // Only the clock fields come from the text, so the millisecond value uses the
            // formatter's default day, not the current one.
            Date date = format.parse(in.nextString());
            return new Time(date.getTime());
        } catch (ParseException e) {
            throw new JsonIOException(e);
        }
    }

    public synchronized void writeValue(JsonWriter out, Time value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        writeValue(out, value);
    }
}
