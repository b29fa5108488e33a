package com.elvovia.ad.internal.callback;

import com.elvovia.ad.internal.Event;

/**
 * Receives a stream's events and its data chunk by chunk.
 */
public interface StreamCallback {
    /**
     * Events come through this method, separately from the data chunks.
     */
    void onEvent(Event event);

    /**
     * @param buf the chunk's bytes
     * @param count how many bytes of buf the chunk holds
     * @param position the stream position of the chunk's first byte
     * @param end whether the chunk is the stream's last
     */
    void onData(byte[] buf, int count, int position, boolean end);

    /**
     * The example calls this after each chunk, with that chunk's end position.
     */
    boolean isBeyondEnd(int position);
}
