// Stand-in for the maio SDK's failure reasons: see MaioAds.
package jp.maio.sdk.android;

public enum FailNotificationReason {
    NO_FILL,
    NOT_READY
}
