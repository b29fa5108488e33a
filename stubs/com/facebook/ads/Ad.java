// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only what the
// holders call. Loads are reported to the ad's listener on the main looper.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
