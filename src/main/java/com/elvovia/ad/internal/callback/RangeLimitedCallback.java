/*
 * Clips a stream of positioned byte chunks to the window from start inclusive to end exclusive,
 * sending only the trimmed bytes to the sink, while events pass straight to the listener.
 */
package com.elvovia.ad.internal.callback;

import com.elvovia.ad.internal.Event;

public final class RangeLimitedCallback implements StreamCallback {
    private final int start;
    private final int end;
    private final ByteSink sink;
    private final EventListener listener;

    public RangeLimitedCallback(int start, int end, ByteSink sink, EventListener listener) {
        this.start = start;
        this.end = end;
        this.sink = sink;
        this.listener = listener;
    }

    @Override
    public final void onEvent(Event event) {
        listener.onEvent(event);
    }

    // Forwards only the part of the chunk that falls inside [start, end).
    @Override
    public final void onData(byte[] buf, int count, int position, boolean end) {
        // dataEnd is the stream position just past this chunk.
        int dataEnd = position + count;
        if (dataEnd < this.start) {
            return;
        }
        if (this.end <= position) {
            return;
        }
        int writeOffset = 0;
        int length = count;
        // Trims the leading part: with start 100 and a chunk at 90 of 50 bytes, it skips 10 and
        // writes 40 from position 100.
        if (position < this.start) {
            writeOffset = this.start - position;
            length = count - (this.start - position);
            position = this.start;
        }

        // Trims the tail and marks the stream ended: with end 200 and a chunk at 180 of 50 bytes,
        // it drops 30 and writes 20.
        if (this.end <= dataEnd) {
            length -= dataEnd - this.end;
            end = true;
        }

        this.sink.write(buf, writeOffset, length, position, end);
    }

    @Override
    public final boolean isBeyondEnd(int position) {
        // Since end is exclusive, position end itself already counts as past the window.
        return this.end <= position;
    }
}
