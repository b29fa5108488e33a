// Stand-in for the maio SDK, which no registry here serves: only what the maio worker calls.
// It serves one zone per media, whose id is the media id; the zone can show once init has loaded
// it and until it is shown. Callbacks are posted to the main looper.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class MaioAds {
    /** Stand-in only, set by a test: the next load answers with FailNotificationReason.NO_FILL. */
    public static boolean failNextLoad;

    private static MaioAdsListener sListener;
    private static final Set<String> SHOWABLE = new HashSet<>();

    private MaioAds() {
    }

    public static void init(Activity activity, String mediaEid, MaioAdsListener listener) {
        sListener = listener;
        boolean fail = failNextLoad;
        failNextLoad = false;
        if (!fail) SHOWABLE.add(mediaEid);
        post(() -> {
            listener.onInitialized();
            if (fail) {
                listener.onFailed(FailNotificationReason.NO_FILL, mediaEid);
            } else {
                listener.onChangedCanShow(mediaEid, true);
            }
        });
    }

    public static boolean canShow(String zoneEid) {
        return SHOWABLE.contains(zoneEid);
    }

    public static void show(String zoneEid) {
        MaioAdsListener listener = sListener;
        boolean showable = SHOWABLE.remove(zoneEid);
        post(() -> {
            if (!showable) {
                listener.onFailed(FailNotificationReason.NOT_READY, zoneEid);
                return;
            }
            listener.onOpenAd(zoneEid);
            listener.onStartedAd(zoneEid);
            // Playtime and duration are always zero here; the real SDK reports the video's.
            listener.onFinishedAd(0, false, 0, zoneEid);
            listener.onClosedAd(zoneEid);
        });
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
