/*
 * Provides the message toolkit's Koin module list, which holds the single module returned by
 * fetchMessageModule.
 */
package com.selrator.routelytoolkitmessage.external

import com.selrator.routelytoolkitmessage.internal.di.fetchMessageModule
import org.koin.core.module.Module

val messageModule: List<Module> = listOf(fetchMessageModule())
