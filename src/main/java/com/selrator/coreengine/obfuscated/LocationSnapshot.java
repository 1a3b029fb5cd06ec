package com.selrator.coreengine.obfuscated;

public class LocationSnapshot extends AbstractLocationRecord {
    /**
     * Passes all five values to AbstractLocationRecord unchanged and in the same order.
     */
    public LocationSnapshot(float f, float f2, float f3, long j, long j2) {
        super(f, f2, f3, j, j2);
    }

}
