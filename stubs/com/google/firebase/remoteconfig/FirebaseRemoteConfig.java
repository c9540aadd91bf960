// Stand-in for Firebase Remote Config: no fetch, it answers from the defaults it was given; a missing key gives false/0.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * getLong here turns a value that Long.parseLong rejects, such as " 5", into 0, where Firebase
 * trims the value and throws IllegalArgumentException when it still is not a number.
 */
public class FirebaseRemoteConfig {
    private static final String DEFAULT_NAMESPACE = "configns:firebase";
    private static final Pattern TRUE_VALUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, Map<String, Object>> defaults = new HashMap<String, Map<String, Object>>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        setDefaults(defaults, DEFAULT_NAMESPACE);
    }

    public synchronized void setDefaults(Map<String, Object> defaults, String namespace) {
        this.defaults.put(namespace, new HashMap<String, Object>(defaults));
    }

    private synchronized String getString(String key, String namespace) {
        Map<String, Object> values = defaults.get(namespace);
        Object value = values == null ? null : values.get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, DEFAULT_NAMESPACE);
    }

    public boolean getBoolean(String key, String namespace) {
        String value = getString(key, namespace);
        return value != null && TRUE_VALUE.matcher(value).matches();
    }

    public long getLong(String key) {
        return getLong(key, DEFAULT_NAMESPACE);
    }

    public long getLong(String key, String namespace) {
        try {
            return Long.parseLong(getString(key, namespace));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
