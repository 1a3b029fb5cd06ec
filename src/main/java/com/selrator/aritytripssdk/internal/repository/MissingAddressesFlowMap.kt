/*
 * Wraps a flow of trip entity lists as a flow of trip model lists. Nothing runs until collect is
 * called, and each collection collects the source flow again through a new
 * MissingAddressesFlowCollector.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

import java.util.ArrayList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MissingAddressesFlowMap(private val flow: Flow<List<TripEntity>>): Flow<ArrayList<TripModel>> {
    override suspend fun collect(collector: FlowCollector<ArrayList<TripModel>>) {
        flow.collect(MissingAddressesFlowCollector(collector))
    }
}
