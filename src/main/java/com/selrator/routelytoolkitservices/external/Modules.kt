/*
 * Gathers the service layer's Koin modules for loading into the container.
 */
package com.selrator.routelytoolkitservices.external

import com.selrator.routelytoolkitservices.internal.di.fetchToolkitServiceModule
import org.koin.core.module.Module

val serviceModules: List<Module> = listOf(
    fetchToolkitServiceModule()
)
