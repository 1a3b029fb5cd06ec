/*
 * Collects the outputs of successive model runs for one session into separate thread-safe queues.
 * addEvent always appends the trigger, appends each other output field only when it is non-null,
 * and appends the two flags only when true, so the queues can grow to different lengths and
 * positions need not line up across them.
 */
package com.selrator.accelerationevent.obfs

import java.util.concurrent.ConcurrentLinkedQueue

class EventSession {
  val eventTriggers: ConcurrentLinkedQueue<EventTrigger> =
    ConcurrentLinkedQueue<EventTrigger>()
  val confidences = ConcurrentLinkedQueue<Float>()
  val createEventFlags = ConcurrentLinkedQueue<Boolean>()
  val createPayloadFlags = ConcurrentLinkedQueue<Boolean>()
  val eventAccelerations = ConcurrentLinkedQueue<Float>()
  val eventStartTimestamps = ConcurrentLinkedQueue<Long>()
  val eventEndTimestamps = ConcurrentLinkedQueue<Long>()
  val modelMetrics = ConcurrentLinkedQueue<FloatArray>()
  val dataQualities = ConcurrentLinkedQueue<FloatArray>()
  val eventTypes = ConcurrentLinkedQueue<Int>()

  /**
   * Each call appends to the ends of the queues in insertion order, and ConcurrentLinkedQueue lets
   * other threads add or read without locking.
   */
  internal fun addEvent(eventTrigger: EventTrigger, modelOutput: ModelOutputs) {
    eventTriggers.add(eventTrigger)
    modelOutput.eventType?.let { eventTypes.add(modelOutput.eventType) }
    // Only positive flags are collected
    if (modelOutput.createEvent == true) createEventFlags.add(modelOutput.createEvent)
    if (modelOutput.createPayload == true) createPayloadFlags.add(modelOutput.createPayload)
    modelOutput.confidence?.let { confidences.add(modelOutput.confidence) }
    modelOutput.eventStartTs?.let { eventStartTimestamps.add(modelOutput.eventStartTs) }
    modelOutput.eventEndTs?.let { eventEndTimestamps.add(modelOutput.eventEndTs) }
    modelOutput.eventAcceleration?.let { eventAccelerations.add(modelOutput.eventAcceleration) }
    modelOutput.modelMetrics?.let { modelMetrics.add(modelOutput.modelMetrics) }
    modelOutput.dataQuality?.let { dataQualities.add(modelOutput.dataQuality) }
  }
}
