// Stand-in for the Unity Ads SDK's metadata: set keeps a value, commit hands the kept values to the SDK.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MediationMetaData {
    private static final Map<String, Object> COMMITTED = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MediationMetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        COMMITTED.putAll(values);
    }

    /** What the SDK has been given for a key. */
    public static Object getCommitted(String key) {
        return COMMITTED.get(key);
    }
}
