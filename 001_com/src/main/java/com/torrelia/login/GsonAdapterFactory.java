package com.torrelia.login;

import com.qg.gson.Gson;
import com.qg.gson.TypeAdapter;
import com.qg.gson.reflect.TypeToken;

/**
 * Builds a TypeAdapter for the given type, with access to the Gson instance.
 */
public interface GsonAdapterFactory {

  <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);

}
