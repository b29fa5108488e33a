// Stand-in for the Facebook Audience Network SDK's settings: keeps what it is given; the test ad
// type decides whether a native ad is a video (see NativeAd).
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    public enum TestAdType { IMG_16_9_APP_INSTALL, VIDEO_HD_16_9_APP_INSTALL }

    /** Stand-in only, set by a test: the next load answers with AdError.NO_FILL. */
    public static boolean failNextLoad;

    private static boolean sTestMode;
    private static final Set<String> TEST_DEVICES = new HashSet<>();
    private static TestAdType sTestAdType = TestAdType.IMG_16_9_APP_INSTALL;

    private AdSettings() {
    }

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static boolean isTestMode() {
        return sTestMode;
    }

    public static void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }

    public static boolean isTestDevice(String deviceIdHash) {
        return TEST_DEVICES.contains(deviceIdHash);
    }

    public static void setTestAdType(TestAdType testAdType) {
        sTestAdType = testAdType;
    }

    public static TestAdType getTestAdType() {
        return sTestAdType;
    }

    /** Stand-in only: reports a load of the ad to the listener, or no fill when a test asked for it. */
    static void load(Ad ad, AdListener listener, Runnable onLoaded) {
        boolean fail = failNextLoad;
        failNextLoad = false;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fail) {
                listener.onError(ad, AdError.NO_FILL);
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
