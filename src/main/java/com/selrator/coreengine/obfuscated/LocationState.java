/*
 * Holds a location's coordinates, accuracy, a computed distance and an integer bit set of flags,
 * all transient so Java serialization skips them. The flag methods treat flags as a bitmask,
 * combining bits with OR and testing them with AND.
 */
package com.selrator.coreengine.obfuscated;

public abstract class LocationState {
    private transient double latitude;
    private transient double longitude;
    private transient float horizontalAccuracyMeters;
    private transient float mCalculatedDistance;
    private transient boolean hasCalculatedAccuracy;
    private transient int flags;
    private transient boolean isFlagged;

    public final boolean hasFlags() {
        return this.flags > 0;
    }

    public final boolean hasFlag(int flag) {
        // True only when every bit of flag is set: with flags 0b101, hasFlag(0b100) is true and
        // hasFlag(0b110) is false; hasFlag(0) is always true.
        return (this.flags & flag) == flag;
    }

    public final void addFlags(int flag) {
        this.flags = flag | this.flags;
    }

    public final void removeFlag(int flag) {
        // The check makes the XOR clear bits and never set them: with flags 0b101, removing 0b001
        // gives 0b100, while removing 0b011 leaves 0b101 because not all of its bits are set.
        if (hasFlag(flag)) {
            this.flags ^= flag;
        }
    }

    public final int getFlags() {
        return this.flags;
    }

    public final float getCalculatedDistance() {
        return this.mCalculatedDistance;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final float getHorizontalAccuracy() {
        return this.horizontalAccuracyMeters;
    }

    public final void setCalculatedDistance(float distance) {
        this.mCalculatedDistance = distance;
    }

    public final boolean hasCalculatedAccuracy() {
        return this.hasCalculatedAccuracy;
    }

    public final void setHasCalculatedAccuracy(boolean hasCalculatedAccuracy) {
        this.hasCalculatedAccuracy = hasCalculatedAccuracy;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setHorizontalAccuracy(float accuracy) {
        this.horizontalAccuracyMeters = accuracy;
    }

    public final void setFlagged(boolean flagged) {
        this.isFlagged = flagged;
    }

    @Override
    public String toString() {
        return "  hasCalculatedAccuracy=" + this.hasCalculatedAccuracy + ", mCalculatedDistance=" + this.mCalculatedDistance + ", Prev loc latitude=" + this.latitude + ", Prev loc longitude=" + this.longitude + ", Prev horizontalAccuracyMeters=" + this.horizontalAccuracyMeters;
    }
}
