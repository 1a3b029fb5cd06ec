/*
 * Mirrors the trip termination reasons of DrivingEngineTripInfo.TerminationReason. Each entry
 * stores the engine's own code for the reason of the same name, so the codes follow the engine
 * library rather than the declaration order here.
 */
package com.selrator.aritytripssdk.internal.enums

import com.selrator.appex.core.api.driving.DrivingEngineTripInfo

/**
 * No lookup from code to entry exists in this enum, so mapping an engine code back means searching
 * values() for a matching code.
 */
enum class TripTerminationReasonType constructor(val code: Int) {
  UNKNOWN(DrivingEngineTripInfo.TerminationReason.UNKNOWN.code),
  BATTERY_LOW(DrivingEngineTripInfo.TerminationReason.BATTERY_LOW.code),
  LOCATION_SERVICES_DISABLED(DrivingEngineTripInfo.TerminationReason.LOCATION_SERVICES_DISABLED.code),
  USER_QUIT_APPLICATION(DrivingEngineTripInfo.TerminationReason.USER_QUIT_APPLICATION.code),
  AUTOMATIC_TRIP_END(DrivingEngineTripInfo.TerminationReason.AUTOMATIC_TRIP_END.code),
  GPS_SIGNAL_LOST_FOR_LONG_TIME(DrivingEngineTripInfo.TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_TIME.code),
  DEVICE_TIME_CHANGED(DrivingEngineTripInfo.TerminationReason.DEVICE_TIME_CHANGED.code),
  GPS_SIGNAL_LOST_FOR_LONG_DISTANCE(DrivingEngineTripInfo.TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE.code),
  MANUAL_TRIP_STOP(DrivingEngineTripInfo.TerminationReason.MANUAL_TRIP_STOP.code),
  MAX_TRIP_DISTANCE_OR_TIME_REACHED(DrivingEngineTripInfo.TerminationReason.MAX_TRIP_DISTANCE_OR_TIME_REACHED.code),
  AIRPLANE_TRIP_DETECTED(DrivingEngineTripInfo.TerminationReason.AIRPLANE_TRIP_DETECTED.code),
  LOW_MEMORY(DrivingEngineTripInfo.TerminationReason.LOW_MEMORY.code),
  MOTION_BASED_TRIP_STOP(DrivingEngineTripInfo.TerminationReason.MOTION_BASED_TRIP_STOP.code),
  EXIT_SELF(DrivingEngineTripInfo.TerminationReason.EXIT_SELF.code),
}
