/*
 * Gathers the safety SDK's core and UI Koin modules into one public list, so they can be loaded
 * together.
 */
package com.selrator.aritysafetysdk.external

import com.selrator.aritysafetysdk.internal.di.fetchSafetyModule
import com.selrator.aritysafetysdk.internal.di.fetchSafetyUIModule
import org.koin.core.module.Module

val safetyModules: List<Module> = listOf(
    fetchSafetyModule(),
    fetchSafetyUIModule()
)
