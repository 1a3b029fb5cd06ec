/*
 * Builds the Koin module for the message toolkit, declaring each service as a single so one shared
 * instance is created lazily on first request and reused afterwards.
 */
@file:JvmName("MessageModuleKt")

package com.selrator.routelytoolkitmessage.internal.di

import com.selrator.routely.core.callbackhandlers.IMessageManagerCallback
import com.selrator.routelytoolkitmessage.external.MessageManager
import com.selrator.routelytoolkitmessage.internal.implementations.IMessageHelper
import com.selrator.routelytoolkitmessage.internal.implementations.airship.AirshipHelper
import com.selrator.routelytoolkitmessage.internal.implementations.airship.AirshipLauncher
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module file for message Toolkit
 */
fun fetchMessageModule() = module {
    /** AirshipHelper */
    single {
        // bind makes this same instance resolvable as IMessageHelper as well.
        AirshipHelper()
    } bind IMessageHelper::class

    /** Airship Launcher **/
    single<AirshipLauncher> {
        AirshipLauncher(get())
    }

    /** Message Manager **/
    single {
        // Each get() resolves its argument by type from loaded modules, and a missing definition
        // fails on first lookup.
        MessageManager(get(), get())
    } bind IMessageManagerCallback::class
}
