/*
 * Predicate that decides whether a given GPS fix is accepted.
 */
package com.selrator.coreengine.obfuscated;

public interface LocationFilter {
    boolean accept(GpsFix gpsFix);
}
