@file:JvmName("EncryptionParamsImplKt")

package com.selrator.appex.registration.encryption

import com.selrator.appex.core.ExceptionManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Fetch Encryption Params Module via Koin Framework
 * @param exceptionManager An object of [ExceptionManager] to notify exceptions
 * @return EncryptionParams Module stored as an Entity
 */

fun fetchEncryptionParamsModule(exceptionManager: ExceptionManager? = null): Module {
    return module {
        single {
            // An explicitly passed exceptionManager wins. Otherwise Koin must be able to resolve
            // one, or creating this singleton fails.
            EncryptionParamsImpl(
                exceptionManager = exceptionManager ?: get()
            )
        }.bind<EncryptionParams>()
    }
}
