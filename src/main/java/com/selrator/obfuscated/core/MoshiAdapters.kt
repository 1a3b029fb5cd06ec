package com.selrator.obfuscated.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Adapter has no qualifier annotations; fieldName goes to Moshi as the field name.
 */
object MoshiAdapters {
    /**
     * Creates a chosen json adapter
     */
    fun <T> createAdapter(
        moshi: Moshi,
        clazz: Class<T & Any>,
        fieldName: String,
        tagKey: String
    ): JsonAdapter<T> = moshi.adapter(clazz, emptySet(), fieldName)
}
