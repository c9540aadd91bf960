/*
 * Parses a JSON object string into a flat key-value map and installs it as Firebase Remote Config
 * defaults, either globally or for a named namespace. It also reads boolean and long values back
 * from the shared Remote Config instance. A string that fails to parse is logged, and the defaults
 * stay as they were.
 */
package com.brilano.firebase;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ZFirebaseWrapper {
    private static String TAG = "ZFirebaseWrapper";

    /**
     * Copies each top-level key with the value org.json holds for it, so nested objects stay
     * JSONObject or JSONArray values. Any exception, for example from null input or a JSON array
     * string such as "[1]", sets the result to null, so callers never see a partly filled map.
     */
    private static Map<String, Object> getValueMapFromJson(String jsonString) {

        Map<String, Object> map = null;
                try {
                    JSONObject jObject= new JSONObject( jsonString );
                    Iterator<String> keys = jObject.keys();

                    map = new HashMap<String, Object>();
                    while( keys.hasNext() ){
                        String key = keys.next();
                        map.put( key, jObject.get( key ) );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    map = null;
                }

        return map;
    }

    public static  void setDefaults(String jsonString)
    {
        try {
            Map<String, Object> map = getValueMapFromJson(jsonString);
            // A null map means parsing failed, so returning here keeps the earlier defaults rather
            // than handing null to Remote Config.
            if (map == null) {
                Log.e(TAG, "Failed to get value map from json: " + jsonString);
                return;
            }
            FirebaseRemoteConfig.getInstance().setDefaults(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static  void setDefaults(String jsonString, String strNameSpace)
    {
        try {
            // Same contract as the global overload; only the target namespace differs.
            Map<String, Object> map = getValueMapFromJson(jsonString);
            if (map == null) {
                Log.e(TAG, "Failed to get value map from json: " + jsonString);
                return;
            }
            FirebaseRemoteConfig.getInstance().setDefaults(map, strNameSpace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean getBoolean(String key)
    {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public static Boolean getBoolean(String key, String strNameSpace)
    {
        return FirebaseRemoteConfig.getInstance().getBoolean(key, strNameSpace);
    }

    public static long getLong(String key)
    {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public static long getLong(String key, String strNameSpace)
    {
        return FirebaseRemoteConfig.getInstance().getLong(key, strNameSpace);
    }

}
