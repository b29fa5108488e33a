package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the banner workers: keeps what the caller gives at init and the playing state, checks
 * whether the banner is seen, and hands each notification to the caller's listener.
 */
public abstract class BannerWorker {
    private Activity mActivity;
    private Bundle mOptions;
    private int mAdType;
    protected boolean mIsTestMode;
    private BannerWorkerListener mListener;
    private boolean mIsPlaying;
    private ViewableChecker mViewableChecker;

    /**
     * The worker for an ad network key, or null when there is none or its SDK is absent.
     */
    public static BannerWorker createWorker(String adNetworkKey) {
        // Looks up class BannerWorker_<key>, e.g. "6016" gives BannerWorker_6016; null also when
        // that class can't be loaded or its SDK class is absent.
        BannerWorker worker = Util.newWorker(BannerWorker.class, adNetworkKey);
        return worker != null && worker.isEnable() ? worker : null;
    }

    /**
     * Keeps the activity, the ad network's options, the ad type, the test mode and the listener,
     * then sets the worker up.
     */
    public void init(Activity activity, Bundle options, int adType, boolean isTestMode, BannerWorkerListener listener) {
        mActivity = activity;
        mOptions = options;
        mAdType = adType;
        mIsTestMode = isTestMode;
        mListener = listener;
        // initWorker runs last, so a subclass already sees the options, ad type and listener.
        initWorker();
    }

    public abstract String getAdNetworkKey();

    public abstract String getAdNetworkName();

    public abstract boolean isProvideTestMode();

    protected abstract void initWorker();

    public abstract void preload();

    public abstract boolean isPrepared();

    public abstract void play();

    public abstract boolean isEnable();

    public abstract View getNativeAdView();

    public void destroy() {
        // Stopping removes the pending check and the checker's reference to the view, so no start
        // is reported after destroy.
        if (mViewableChecker != null) {
            mViewableChecker.stopCheckViewable();
            mViewableChecker = null;
        }
        mListener = null;
        mActivity = null;
    }

    protected String getLogPrefix() {
        return getAdNetworkName() + "(" + getAdNetworkKey() + ")";
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected Bundle getOptions() {
        return mOptions;
    }

    protected int getAdType() {
        return mAdType;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Only subclasses change the flag; the base never resets it on its own.
     */
    protected void setPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    protected boolean isEnable(String adNetworkKey, String sdkClassName) {
        return Util.isEnable(adNetworkKey, sdkClassName);
    }

    /**
     * Checks the banner's view with a ViewableChecker and reports the start once it is seen.
     */
    protected void createViewableChecker() {
        View view = getNativeAdView();
        // With no view yet no checker is made, so the start is never reported for this call.
        if (view == null) {
            return;
        }
        // Stops any earlier checker, so only one check chain at a time can report the start.
        if (mViewableChecker != null) {
            mViewableChecker.stopCheckViewable();
        }
        // Both times are 1000 ms, so the start is reported at the first check at least 1000 ms
        // after the view is first seen, about the second check in a row.
        mViewableChecker = new ViewableChecker(new ViewableDefinition(50, 1000L, 1000L), this::notifyStart);
        mViewableChecker.startCheckViewable(view);
    }

    protected void notifyStart() {
        // The listener is null after destroy, so the notification is then dropped.
        if (mListener != null) mListener.onStart();
    }

    protected void notifyLoadSuccess(AdfurikunBannerAdInfo info) {
        if (mListener != null) mListener.onLoadSuccess(info);
    }

    protected void notifyLoadFail(AdfurikunMovieError error, String adNetworkKey) {
        if (mListener != null) mListener.onLoadFail(error, adNetworkKey);
    }

    protected void notifyMovieFailed(AdfurikunMovieError error) {
        if (mListener != null) mListener.onMovieFailed(error);
    }

    protected void notifyClick() {
        if (mListener != null) mListener.onClick();
    }

    protected void sendLoadFail(String adNetworkKey, int errorCode, String message) {
        if (mListener != null) mListener.onSendLoadFail(adNetworkKey, errorCode, message);
    }
}
