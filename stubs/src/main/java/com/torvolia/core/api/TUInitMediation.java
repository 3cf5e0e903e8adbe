// Stand-in for the mediation host's helpers that read an adapter's extras.
package com.torvolia.core.api;

import java.util.Map;

public class TUInitMediation {
    public static String getStringFromMap(Map<String, Object> map, String key) {
        return getStringFromMap(map, key, "");
    }

    public static String getStringFromMap(Map<String, Object> map, String key, String defaultValue) {
        Object value = map != null ? map.get(key) : null;
        return value != null ? value.toString() : defaultValue;
    }

    /** 0 when the key is missing or its value is not a whole number. */
    public static int getIntFromMap(Map<String, Object> map, String key) {
        try {
            return Integer.parseInt(getStringFromMap(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
