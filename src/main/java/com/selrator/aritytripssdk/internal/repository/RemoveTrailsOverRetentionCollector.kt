/*
 * Collects lists of trip ids and deletes the stored trail rows of each one, in order; an empty
 * list deletes nothing.
 */
package com.selrator.aritytripssdk.internal.repository

import kotlinx.coroutines.flow.FlowCollector

class RemoveTrailsOverRetentionCollector(
    private val repository: TripsRepository
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        value.forEach { repository.tripDatabase.trailStore().deleteByTripId(it) }
    }
}
