package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which no registry serves. It keeps one session and
 * records the parameters and events it is given while the session is active; it sends nothing.
 */
public final class a {
    private static boolean sessionActive;
    private static final Map<String, String> sessionParameters = new HashMap<String, String>();
    private static final List<String> eventNames = new ArrayList<String>();
    private static final List<Map<String, String>> eventParameters = new ArrayList<Map<String, String>>();

    private a() {
    }

    /** Starts a new session, forgetting the last one's records, then calls the listener. */
    public static void a(Context context, b listener) {
        sessionActive = true;
        sessionParameters.clear();
        eventNames.clear();
        eventParameters.clear();
        if (listener != null) {
            listener.a();
        }
    }

    /** Whether a session is active. */
    public static boolean a() {
        return sessionActive;
    }

    /** Ends the session. */
    public static void b() {
        sessionActive = false;
    }

    /** Sets a parameter of the session. */
    public static void a(String name, String value) {
        if (sessionActive) {
            sessionParameters.put(name, value);
        }
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> parameters) {
        if (sessionActive) {
            eventNames.add(event);
            eventParameters.add(new HashMap<String, String>(parameters));
        }
    }

    public static Map<String, String> sessionParameters() {
        return Collections.unmodifiableMap(sessionParameters);
    }

    public static List<String> eventNames() {
        return Collections.unmodifiableList(eventNames);
    }

    public static List<Map<String, String>> eventParameters() {
        return Collections.unmodifiableList(eventParameters);
    }
}
