/*
 * Collects the Koin modules that wire registration's storage, encryption, endpoint, conversion and
 * networking definitions into one list that can be loaded together. Each factory is called with no
 * arguments. For factories such as fetchSessionStoreModule, this means every dependency is
 * resolved from the container rather than passed in.
 */
package com.selrator.appex.registration

import com.selrator.appex.registration.data.fetchSessionStoreModule
import com.selrator.appex.registration.encryption.fetchCipherWrapperModule
import com.selrator.appex.registration.encryption.fetchEncoderModule
import com.selrator.appex.registration.encryption.fetchEncryptionModule
import com.selrator.appex.registration.encryption.fetchEncryptionParamsModule
import com.selrator.appex.registration.networking.fetchCacheInterceptorModule
import com.selrator.appex.registration.networking.fetchClientAuthModule
import com.selrator.appex.registration.networking.fetchClientCache
import com.selrator.appex.registration.networking.fetchHttpLoggingInterceptor
import com.selrator.appex.registration.networking.fetchRegistrationRepositoryModule
import com.selrator.appex.registration.networking.fetchSessionInterceptorModule
import com.selrator.appex.registration.networking.fetchTokenRefreshModule
import com.selrator.appex.registration.networking.fetchTokenInterceptorModule
import com.selrator.appex.registration.networking.fetchUserAgentModule
import com.selrator.appex.registration.networking.convert.fetchPushNotificationMappingConverterModule
import com.selrator.appex.registration.networking.convert.fetchSessionConverterModule
import com.selrator.appex.registration.networking.di.fetchAuthorizedNetworkModule
import com.selrator.appex.registration.networking.endpoint.fetchReconnectEndpointProviderModule
import com.selrator.appex.registration.networking.endpoint.fetchRegistrationEndpointModule
import org.koin.core.module.Module

/**
 * The list is built once, when this top-level property is first initialized. Koin resolves
 * definitions lazily at get() time, so the entries need not follow dependency order. Adding a
 * factory here is what makes its definitions available to anything that loads registrationModules.
 */
val registrationModules: List<Module> = listOf(
    fetchAuthorizedNetworkModule(),
    fetchCacheInterceptorModule(),
    fetchCipherWrapperModule(),
    fetchClientAuthModule(),
    fetchClientCache(),
    fetchEncoderModule(),
    fetchEncryptionModule(),
    fetchEncryptionParamsModule(),
    fetchReconnectEndpointProviderModule(),
    fetchRegistrationEndpointModule(),
    fetchRegistrationModule(),
    fetchRegistrationRepositoryModule(),
    fetchSessionConverterModule(),
    fetchSessionInterceptorModule(),
    fetchSessionStoreModule(),
    fetchTokenInterceptorModule(),
    fetchTokenRefreshManagerModule(),
    fetchTokenRefreshModule(),
    fetchUserAgentModule(),
    fetchHttpLoggingInterceptor(),
    fetchPushNotificationMappingConverterModule()
)
