/*
 * Bundles the results of fetchTripsModule and fetchTripsUIModule into one public list, in that
 * order.
 */
package com.selrator.aritytripssdk.external

import com.selrator.aritytripssdk.internal.di.fetchTripsModule
import com.selrator.aritytripssdk.internal.di.fetchTripsUIModule

val tripsModules = listOf(
    fetchTripsModule(),
    fetchTripsUIModule()
)
