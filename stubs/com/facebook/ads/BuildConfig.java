// Stand-in for the Facebook Audience Network SDK's version: a field, not a constant, so that it is
// read where it is used (a test may set an older version to try the "lower" holders).
package com.facebook.ads;

public final class BuildConfig {
    public static String VERSION_NAME = "6.0.0";

    private BuildConfig() {
    }
}
