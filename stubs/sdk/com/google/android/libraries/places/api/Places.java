// Stand-in for Google's Places SDK class com.google.android.libraries.places.api.Places
// (its served versions don't build here): only the two members the app calls.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }
}
