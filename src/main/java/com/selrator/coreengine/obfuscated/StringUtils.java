/*
 * Null-safe emptiness test: true for null or a zero-length sequence.
 */
package com.selrator.coreengine.obfuscated;

public abstract class StringUtils {
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
