/*
 * Stores a string list as JSON array text inside one string value and reads it back.
 */
package com.torrora.android.sdk.innerbean

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

// The account list is stored as a JSON string inside the surrounding JSON.
internal class HistoryAccountTypeAdapter : TypeAdapter<ArrayList<String>>() {
    override fun read(`in`: JsonReader) : ArrayList<String> {
        return when (`in`.peek()) {
            // Null or non-string tokens yield an empty list.
            JsonToken.NULL -> {
                ArrayList()
            }
            JsonToken.STRING -> {
                val json = `in`.nextString()
                // Two characters or fewer, such as [] or an empty string, skip parsing and give an
                // empty list.
                if (json.length > 2) Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)!! else ArrayList()
            }
            else -> ArrayList()
        }
    }

    override fun write(out: JsonWriter, value: ArrayList<String>?) {
        if (value == null)
            // A null list becomes an empty string, read back as empty.
            out.value("")
        else {
            out.value(Gson().toJson(value))
        }
    }
}
