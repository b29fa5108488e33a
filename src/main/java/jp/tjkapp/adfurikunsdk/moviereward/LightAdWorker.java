package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the light ad (native ad) workers: keeps what the caller gives at init and whether the
 * ad's video is complete, and hands each notification to the caller's listener.
 */
public abstract class LightAdWorker {
    private Activity mActivity;
    private Bundle mExtras;
    private int mAdType;
    private int mAdWidth;
    private int mAdHeight;
    private MediatorCommon mCommon;
    private LightAdWorkerListener mListener;
    private boolean mIsComplete;

    /**
     * The worker for an ad network key, or null when there is none or its SDK is absent.
     */
    public static LightAdWorker createWorker(String adNetworkKey) {
        // Looks up class LightAdWorker_<key>, e.g. "6016" gives LightAdWorker_6016; null also when
        // its SDK class is absent.
        LightAdWorker worker = Util.newWorker(LightAdWorker.class, adNetworkKey);
        return worker != null && worker.isEnable() ? worker : null;
    }

    /**
     * Keeps the activity, the ad network's extras, the ad type and size, what the mediator shares
     * and the listener, then sets the worker up.
     */
    public void init(Activity activity, Bundle extras, int adType, int adWidth, int adHeight, MediatorCommon common,
                     LightAdWorkerListener listener) {
        mActivity = activity;
        mExtras = extras;
        mAdType = adType;
        mAdWidth = adWidth;
        mAdHeight = adHeight;
        // May be null, as in the example, so subclasses reading getCommon must allow for it.
        mCommon = common;
        mListener = listener;
        // initWorker runs last, so a subclass already sees the extras, ad type, size and listener.
        initWorker();
    }

    protected abstract void initWorker();

    public abstract void preload();

    public abstract boolean isPrepared();

    public abstract void setup(int width, int height);

    public abstract void changeAdSize(int width, int height);

    public abstract View getAdView();

    public abstract boolean isEnable();

    protected abstract String getAdNetworkKey();

    protected abstract String getAdNetworkName();

    protected abstract boolean isProvideTestMode();

    /**
     * Empty by default; a worker that has to react to the activity's lifecycle overrides these.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        // With the listener dropped, later notifications are ignored; getActivity gives null from
        // now on.
        mListener = null;
        mActivity = null;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected Bundle getExtras() {
        return mExtras;
    }

    protected int getAdType() {
        return mAdType;
    }

    protected int getAdWidth() {
        return mAdWidth;
    }

    protected int getAdHeight() {
        return mAdHeight;
    }

    protected MediatorCommon getCommon() {
        return mCommon;
    }

    /**
     * Whether the ad is shown as a banner: the ad types that BannerWorker_6016 shows, 0 and 21.
     */
    protected boolean isBanner() {
        // Any other type, such as the 1 used in the example, is not shown as a banner.
        return mAdType == 0 || mAdType == 21;
    }

    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * Only sets the flag; telling the listener is left to notifyComplete.
     */
    protected void setComplete(boolean isComplete) {
        mIsComplete = isComplete;
    }

    protected String toDebugString() {
        return getAdNetworkName() + "(" + getAdNetworkKey() + ")";
    }

    protected boolean isEnable(String adNetworkKey, String sdkClassName) {
        return Util.isEnable(adNetworkKey, sdkClassName);
    }

    protected void notifyLoadSuccess(AdfurikunNativeAdInfo info) {
        if (mListener != null) mListener.onLoadSuccess(info);
    }

    protected void notifyLoadFail(AdfurikunMovieError error) {
        // Code and message are both null when the worker has none to give.
        notifyLoadFail(error, null, null);
    }

    protected void notifyLoadFail(AdfurikunMovieError error, Integer errorCode, String errorMessage) {
        if (mListener != null) mListener.onLoadFail(error, errorCode, errorMessage);
    }

    protected void notifyAdShown() {
        if (mListener != null) mListener.onAdShown();
    }

    protected void notifyStart() {
        if (mListener != null) mListener.onStart();
    }

    protected void notifyClick() {
        if (mListener != null) mListener.onClick();
    }

    protected void notifyComplete(boolean isComplete) {
        if (mListener != null) mListener.onComplete(isComplete);
    }
}
