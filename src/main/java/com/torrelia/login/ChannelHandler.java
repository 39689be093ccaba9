/*
 * Abstract handler given a Gson JsonReader; a shared instance sits in a public static field.
 */
package com.torrelia.login;

import com.google.gson.stream.JsonReader;

/**
 * 表示分发器
 *
 */
public abstract class ChannelHandler {

    public static ChannelHandler instance;

    public abstract void dispatch(JsonReader jsonReader);
}
