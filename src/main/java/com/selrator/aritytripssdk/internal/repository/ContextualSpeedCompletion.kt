package com.selrator.aritytripssdk.internal.repository

/**
 * Marks contextual speed processing complete for a trip and records an event.
 *
 * @param repository The trips repository.
 * @param tripId Trip identifier.
 * @param tag Tag under which the event is recorded.
 */
internal suspend fun completeContextualSpeedChunks(repository: TripsRepository, tripId: String, tag: String) {
    // The flag is updated before the event is recorded, so if the update throws, no completion
    // event is recorded.
    repository.updateTripHasContextualSpeedBeenCalled(tripId, true)
    repository.baseAnalogueRecorder.event(tag, "All contextual speed chunks completed", HashMap<String, Any>())
}
