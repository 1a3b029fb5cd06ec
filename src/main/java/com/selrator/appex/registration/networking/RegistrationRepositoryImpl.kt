package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.convert.PushNotificationMappingConverter
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Creates a module providing the [RegistrationRepository].
 */
internal fun fetchRegistrationRepositoryModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    registrationEndpoint: RegistrationEndpoint? = null,
    reconnectEndpoint: ReconnectEndpoint? = null,
    converter: SessionConverter? = null,
    configurationProvider: ConfigurationProvider? = null,
    pushNotificationMappingConverter: PushNotificationMappingConverter? = null
) = module {
    // One instance per Koin container. Arguments given here are captured when the module is built
    // and take precedence over lookups.
    single {
        // Networking is resolved under the "NetworkNoAuth" qualifier, not as the unqualified
        // binding.
        RegistrationRepositoryImpl(
            networking ?: get<Networking>(named("NetworkNoAuth")),
            sessionStore ?: get<SessionStore>(),
            registrationEndpoint ?: get<RegistrationEndpoint>(),
            reconnectEndpoint ?: get<ReconnectEndpoint>(),
            converter ?: get<SessionConverter>(),
            configurationProvider ?: get<ConfigurationProvider>(),
            pushNotificationMappingConverter ?: get<PushNotificationMappingConverter>()
        )
    } bind RegistrationRepository::class
}
