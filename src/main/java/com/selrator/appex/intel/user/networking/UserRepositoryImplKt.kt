/*
 * Builds a Koin module that registers a single UserRepositoryImpl bound as UserRepository. Each
 * dependency comes from the matching parameter when one is passed and is otherwise resolved from
 * the Koin graph.
 */
package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.user.networking.convert.UserConverter
import com.selrator.appex.intel.user.networking.endpoint.UserEndpoint
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The DI wiring for the User Repository
 *
 * @param network The Networking implementation
 * @param sessionStore The session store.
 */
fun fetchUserRepoModule(
    network: Networking? = null,
    sessionStore: SessionStore? = null,
    userEndpoint: UserEndpoint? = null,
    converter: UserConverter? = null,
    exceptionManager: ExceptionManager? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null
) = module {
    // A single definition gives one shared instance per Koin container; the override parameters
    // are captured when the module is built.
    single {
        // Networking is looked up only under the "NetworkingWithAuth" qualifier; the logger uses
        // getOrNull, so a missing logger yields null, while every other get() fails if no
        // definition exists.
        UserRepositoryImpl(
            networking = network ?: get(
                named(
                    "NetworkingWithAuth"
                )
            ),
            sessionStore = sessionStore ?: get(),
            userEndpoint = userEndpoint ?: get(),
            converter = converter ?: get(),
            exceptionManager = exceptionManager ?: get(),
            logger = logger ?: getOrNull(),
            configurationProvider = configurationProvider ?: get(),
        )
    } bind UserRepository::class
}
