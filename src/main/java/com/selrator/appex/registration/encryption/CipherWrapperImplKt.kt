/*
 * Builds a Koin module holding one CipherWrapperImpl bound as CipherWrapper, resolving each null
 * argument from the Koin graph instead.
 */
@file:JvmName("CipherWrapperImplKt")

package com.selrator.appex.registration.encryption

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchCipherWrapperModule(params: EncryptionParams? = null, exceptionManager: ExceptionManager? = null): Module = module {
    single { CipherWrapperImpl(params ?: get(), exceptionManager ?: get()) } bind CipherWrapper::class
}
