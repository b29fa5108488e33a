package com.elvovia.ad.internal.callback;

import com.elvovia.ad.internal.Event;

/**
 * Hears a stream's events; handed in by the caller.
 */
public interface EventListener {
    /**
     * Gets the event object exactly as the stream produced it.
     */
    void onEvent(Event event);
}
