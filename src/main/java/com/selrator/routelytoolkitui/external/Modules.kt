/*
 * Exposes the UI toolkit's Koin modules as a list built once.
 */
package com.selrator.routelytoolkitui.external

import com.selrator.routelytoolkitui.internal.di.fetchToolkitUIModule
import org.koin.core.module.Module

val toolkitUIModules: List<Module> = listOf(fetchToolkitUIModule())
