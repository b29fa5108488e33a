// Stand-in for the Unity Ads SDK, which no registry here serves: only what the workers call.
// A loaded placement is ready until it is shown; callbacks are posted to the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { VIDEO_PLAYER_ERROR, SHOW_ERROR }

    private static boolean sInitialized;
    private static final List<IUnityAdsListener> LISTENERS = new ArrayList<>();
    private static final Set<String> READY = new HashSet<>();

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Unity Ads initializes in the background with the game ID; this stub ignores its arguments
     * and is initialized at once.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        sInitialized = true;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        LISTENERS.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return READY.contains(placementId);
    }

    public static void load(String placementId) {
        READY.add(placementId);
        post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(LISTENERS)) listener.onUnityAdsReady(placementId);
        });
    }

    /**
     * Nothing is shown here: a ready placement at once reports start and a completed finish.
     */
    public static void show(Activity activity, String placementId) {
        boolean ready = READY.remove(placementId);
        post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(LISTENERS)) {
                if (ready) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
                }
            }
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
