// Stand-in for the TikTok Business SDK (com.tiktok): only the members this SDK calls; not the vendor's code.
package com.tiktok.appevents.base;

/** Standard app events. */
public enum EventName {
    LOGIN, REGISTRATION
}
