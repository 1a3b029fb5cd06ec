package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * This is a Koin initializer, marked as internal. It provides instantiable
 * objects to other koin modules that may need an [ArityUser] instance to
 * operate.
 */
internal fun fetchArityUserModule(
    repository: UserRepository? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
) = module {
    // Explicit arguments win over container lookups. Repository and exceptionManager must be
    // resolvable, while configuration and logger may be absent.
    single {
        ArityUserImpl(
            repository ?: get(),
            exceptionManager ?: get(),
            configurationProvider ?: getOrNull(),
            logger ?: getOrNull()
        )
    } bind ArityUser::class
}
