/*
 * Builds a Koin module with one EncryptionImpl bound as Encryption, resolving any null argument
 * from the Koin graph.
 */
@file:JvmName("EncryptionImplKt")

package com.selrator.appex.registration.encryption

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchEncryptionModule(encoder: Encoder? = null, cipherWrapper: CipherWrapper? = null): Module = module {
    single { EncryptionImpl(encoder ?: get(), cipherWrapper ?: get()) } bind Encryption::class
}
