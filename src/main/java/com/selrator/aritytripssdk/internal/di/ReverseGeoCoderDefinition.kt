/*
 * Builds a ReverseGeoCoder for Koin, resolving each of its two constructor parameters by type.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import org.koin.core.definition.Definition

internal val ReverseGeoCoderDefinition: Definition<ReverseGeoCoder> = {
    ReverseGeoCoder(
        get(),
        get()
    )
}
