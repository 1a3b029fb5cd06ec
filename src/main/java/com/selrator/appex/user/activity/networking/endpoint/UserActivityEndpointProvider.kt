/*
 * Builds the activity endpoint client from the supplied networking instance through its create
 * method.
 */
package com.selrator.appex.user.activity.networking.endpoint

import com.selrator.appex.core.networking.Networking

internal class UserActivityEndpointProvider(private val network: Networking) {
    fun endpoint(): UserActivityEndpoint = network.create(UserActivityEndpoint::class.java)
}
