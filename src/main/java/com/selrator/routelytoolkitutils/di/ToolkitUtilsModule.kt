/*
 * Builds a Koin module that provides Utility as one shared instance.
 */
package com.selrator.routelytoolkitutils.di

import com.selrator.routelytoolkitutils.Utility
import org.koin.dsl.module

internal fun fetchToolkitUtilsModule() = module {
    single { Utility() }
}
