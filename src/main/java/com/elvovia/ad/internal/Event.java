package com.elvovia.ad.internal;

/**
 * An event of a stream, passed on to the caller's listener as it is.
 */
public class Event {
}
