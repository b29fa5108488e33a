/*
 * Checks that RangeLimitedCallback passes on only the bytes from 10 up to but not including 20, at
 * their absolute position. It flags the write that reaches 20 as end, and passes events through as
 * the same object.
 */
package com.elvovia.ad.internal.callback

import com.elvovia.ad.internal.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RangeLimitedCallbackTest {
    private val writes = mutableListOf<String>()
    private val sink = ByteSink { buf, offset, length, position, end ->
        writes += String(buf, offset, length) + "@" + position + if (end) " end" else ""
    }
    private val data = "abcdefghij".toByteArray()

    @Test
    fun forwardsOnlyTheRangeAndEvents() {
        val events = mutableListOf<Event>()
        val callback = RangeLimitedCallback(10, 20, sink) { events += it }

        callback.onData(data, 5, 0, false)
        // The chunk at 5 of length 10 covers 5 to 14, so only 10 to 14 is written: "fghij", from
        // index 5. Chunks wholly before 10, or at 29 even with end set, write nothing.
        callback.onData(data, 10, 5, false)
        callback.onData(data, 4, 15, false)
        callback.onData(data, 10, 19, false)
        callback.onData(data, 10, 29, true)

        assertEquals(listOf("fghij@10", "abcd@15", "a@19 end"), writes)
        val event = Event()
        callback.onEvent(event)
        assertSame(event, events.single())
        assertFalse(callback.isBeyondEnd(19))
        assertTrue(callback.isBeyondEnd(20))
    }

    @Test
    fun trimsAChunkAcrossBothEdges() {
        RangeLimitedCallback(2, 6, sink) { }.onData(data, 10, 0, false)

        assertEquals(listOf("cdef@2 end"), writes)
    }
}
