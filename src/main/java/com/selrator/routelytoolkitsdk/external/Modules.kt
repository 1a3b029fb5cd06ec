/*
 * Exposes this SDK's Koin definitions as a single-element list of modules.
 */
package com.selrator.routelytoolkitsdk.external

import com.selrator.routelytoolkitsdk.internal.di.fetchToolkitSDKModule
import org.koin.core.module.Module

val toolkitSDKModule: List<Module> = listOf(
    fetchToolkitSDKModule(),
)
