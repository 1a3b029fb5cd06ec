/*
 * Home core and home UI Koin modules, gathered in one list for registration.
 */
package com.selrator.arityhomesdk.external

import com.selrator.arityhomesdk.internal.di.fetchHomeModule
import com.selrator.arityhomesdk.internal.di.fetchHomeUIModule

val homeModules = listOf(fetchHomeModule(), fetchHomeUIModule())
