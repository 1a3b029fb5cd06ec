/*
 * Builds a Koin module with one EncoderImpl bound as Encoder, defaulting to UTF-8 and NO_WRAP,
 * which emits Base64 without line breaks.
 */
@file:JvmName("EncoderImplKt")

package com.selrator.appex.registration.encryption

import android.util.Base64
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

internal fun fetchEncoderModule(charset: Charset = StandardCharsets.UTF_8, encoding: Int = Base64.NO_WRAP): Module = module {
    single { EncoderImpl(charset, encoding) } bind Encoder::class
}
