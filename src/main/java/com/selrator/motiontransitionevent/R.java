package com.selrator.motiontransitionevent;

/**
 * Resource class for the com.selrator.motiontransitionevent library. It declares no resources.
 */
public final class R {
    private R() {}
}
