/*
 * Builds a Koin module with one shared SessionStoreImpl, also bound as SessionStore; each null
 * parameter is resolved from the container instead.
 */
@file:JvmName("SessionStoreImplKt")

package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.Moshi
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchSessionStoreModule(
    sharedPreferences: SharedPreferences? = null,
    encryption: Encryption? = null,
    moshi: Moshi? = null,
    exceptionManager: ExceptionManager? = null
) = module {

    // single keeps one instance per container, so every SessionStore consumer reads and writes the
    // same store.
    single {
        SessionStoreImpl(
            sharedPreferences ?: get(),
            encryption ?: get(),
            moshi ?: get(),
            exceptionManager ?: get()
        )
    } bind SessionStore::class
}
