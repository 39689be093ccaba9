// Stand-in for the Kochava tracker SDK (com.kochava.tracker): only the members this SDK calls; not the vendor's code.
package com.kochava.tracker.log;

/** How much the tracker logs. */
public enum LogLevel {
    INFO, TRACE
}
