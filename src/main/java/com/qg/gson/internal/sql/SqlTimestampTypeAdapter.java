/*
 * Handles java.sql.Timestamp by delegating to whatever adapter the Gson instance has for
 * java.util.Date, so timestamps share that date format. Reading turns the parsed Date into a
 * Timestamp through its millisecond value. Writing passes the Timestamp through unchanged, which
 * works because Timestamp is a Date subclass.
 */
package com.qg.gson.internal.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.torrelia.login.GsonAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 将java.sql.Timestamp转换为JSON字符串
 */
class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
    static final GsonAdapterFactory FACTORY = new GsonAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() != Timestamp.class) {
                return null;
            }

            // The Date adapter is taken from the same Gson instance on each create call, so a
            // custom Date adapter registered there also controls timestamps.
            final TypeAdapter<java.util.Date> dateTypeAdapter = gson.getAdapter(Date.class);
            return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateTypeAdapter);
        }
    };

    private final TypeAdapter<Date> dateTypeAdapter;

    private SqlTimestampTypeAdapter(TypeAdapter<Date> dateTypeAdapter) {
        this.dateTypeAdapter = dateTypeAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        java.util.Date date = dateTypeAdapter.read(in);
        // The result keeps at most millisecond precision. A null from the date adapter stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    public void writeValue(JsonWriter out, Timestamp value) throws IOException {
        dateTypeAdapter.write(out, value);
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        writeValue(out, value);
    }
}
