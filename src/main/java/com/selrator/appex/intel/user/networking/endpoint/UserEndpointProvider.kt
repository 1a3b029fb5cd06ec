/*
 * Builds the UserEndpoint Retrofit implementation and registers it as a Koin singleton. A
 * Networking passed in is used directly; otherwise the one qualified "NetworkingWithAuth" is
 * resolved from Koin.
 */
package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

private class UserEndpointProvider(private val network: Networking) {
    fun endpoint(): UserEndpoint = network.create(clazz = UserEndpoint::class.java)
}

fun fetchUserEndpointModule(network: Networking? = null): Module = module {
    single<UserEndpoint> {
        UserEndpointProvider(
            network = network ?: get(
                named(
                    "NetworkingWithAuth"
                )
            )
        ).endpoint()
    } bind UserEndpoint::class
}
