/*
 * Converts a list into a new ArrayList holding its elements.
 */
package com.selrator.arityscoresdk.internal.extensions

internal fun <T> List<T>.toArrayList(): ArrayList<T> {
    return ArrayList(this)
}
