package com.elvovia.ad.internal.callback;

/**
 * Takes the bytes that a callback forwards; handed in by the caller.
 */
public interface ByteSink {
    /**
     * Writes length bytes of buf from offset, which belong at the given stream position; end marks
     * the last write.
     */
    void write(byte[] buf, int offset, int length, int position, boolean end);
}
