package com.selrator.phoneinhandevent;

/**
 * Resource class for the com.selrator.phoneinhandevent library. It declares no resources.
 */
public final class R {
    private R() {}
}
