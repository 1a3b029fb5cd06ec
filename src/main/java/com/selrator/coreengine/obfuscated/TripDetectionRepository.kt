/*
 * Wraps an EventBuffer of trip-detection records, by default TripDetectionLocalDataSourceImpl,
 * forwarding clear, setItems and getItems unchanged; setListener instead appends one record by
 * rewriting the whole stored list.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

internal class TripDetectionRepository(
    context: Context,
    private val tripDetectionLocalDataSource: EventBuffer<TripDetectionLocalData> =
        TripDetectionLocalDataSourceImpl(context)
) : ListenableEventBuffer<TripDetectionLocalData> {
    /**
     * toMutableList makes a copy, so the list read from getItems is not changed; duplicate records
     * are appended as well.
     */
    override fun setListener(data: TripDetectionLocalData) {
        val previousEvents = tripDetectionLocalDataSource.getItems()
        previousEvents.toMutableList().apply {
            add(data)
        }.also {
            tripDetectionLocalDataSource.setItems(it)
        }
    }

    override fun clear(): Boolean =
        tripDetectionLocalDataSource.clear()

    override fun setItems(data: List<TripDetectionLocalData>) {
        tripDetectionLocalDataSource.setItems(data)
    }

    override fun getItems(): List<TripDetectionLocalData> =
        tripDetectionLocalDataSource.getItems()
}
