package com.selrator.coreengine.obfuscated

import android.content.Context

internal class TripDetectionRepository(
    context: Context,
    private val tripDetectionLocalDataSource: EventBuffer<TripDetectionEvent> =
        TripDetectionLocalDataSourceImpl(context)
) : ListenableEventBuffer<TripDetectionEvent> {
    /**
     * Appends by read, copy, add at the end, then write the whole list back. Duplicates are kept,
     * and an empty store yields a one-item list.
     */
    override fun setListener(data: TripDetectionEvent) {
        val previousEvents = tripDetectionLocalDataSource.getItems()
        previousEvents.toMutableList().apply {
            add(data)
        }.also {
            tripDetectionLocalDataSource.setItems(it)
        }
    }

    override fun clear(): Boolean =
        tripDetectionLocalDataSource.clear()

    override fun setItems(data: List<TripDetectionEvent>) {
        tripDetectionLocalDataSource.setItems(data)
    }

    override fun getItems(): List<TripDetectionEvent> =
        tripDetectionLocalDataSource.getItems()
}
