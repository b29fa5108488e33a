// Stand-in for the Facebook Audience Network SDK's media view: a plain grey view that keeps its
// listener; it plays nothing.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Never calls this listener, unlike the real view during playback.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
