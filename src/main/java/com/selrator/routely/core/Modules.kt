/*
 * Exposes the core dependency modules as a one-element list holding the result of
 * fetchCoreModules().
 */
package com.selrator.routely.core

import com.selrator.routely.core.di.fetchCoreModules

val coreModules = listOf(fetchCoreModules())
