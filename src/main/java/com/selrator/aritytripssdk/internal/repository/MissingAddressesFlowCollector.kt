/*
 * Collector used by MissingAddressesFlowMap that turns each emitted list of trip entities into a
 * list of trip models, one per entity in the same order, and emits that list downstream.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

import java.util.ArrayList

import kotlinx.coroutines.flow.FlowCollector

internal class MissingAddressesFlowCollector(private val collector: FlowCollector<ArrayList<TripModel>>):
    FlowCollector<List<TripEntity>> {
    override suspend fun emit(value: List<TripEntity>) {
        // A new list is built on every emission, so an empty input emits an empty list.
        val interstitialTripsList: ArrayList<TripModel> = arrayListOf()
        value.forEach { trip ->
            interstitialTripsList.add(TripModel(trip))
        }
        collector.emit(interstitialTripsList)
    }
}
