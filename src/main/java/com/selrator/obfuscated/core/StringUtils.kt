package com.selrator.obfuscated.core

/**
 * Result equals baseText; capacity only presizes the builder's buffer.
 */
object StringUtils {
    /**
     * Copies text through a StringBuilder with pre-allocated capacity
     */
    fun concatWithCapacity(
        baseText: String,
        capacity: Int,
        prefix: String
    ): String = StringBuilder(capacity).append(baseText).toString()
}
