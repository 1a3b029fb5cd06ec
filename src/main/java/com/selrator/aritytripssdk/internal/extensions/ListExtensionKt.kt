package com.selrator.aritytripssdk.internal.extensions

/**
 * Copies the list into a new ArrayList.
 */
internal fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)
