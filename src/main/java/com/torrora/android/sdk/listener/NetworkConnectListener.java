package com.torrora.android.sdk.listener;

/** A listener slot the game may register for network state; nothing in the SDK calls it yet. */
public interface NetworkConnectListener {
}
