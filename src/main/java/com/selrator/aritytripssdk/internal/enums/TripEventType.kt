/*
 * Lists the kinds of trip event this SDK tells apart. Each entry carries an engine code and
 * description, a map icon, a canvas icon and whether it counts as distracted driving. Most entries
 * take their code and description from the matching RoutelyEngineEventsType entry, so those values
 * follow the engine library.
 */
package com.selrator.aritytripssdk.internal.enums

import com.selrator.aritytripssdk.R
import com.selrator.routelytoolkitsdk.external.enums.RoutelyEngineEventsType

/**
 * Trip event types with icon id resources for map versions and canvas version.
 */
enum class TripEventType constructor(
  val code: Int,
  val nonDisplayDescription: String,
  val mapIconId: Int,
  val canvasIconId: Int,
  val isDistractedDriving: Boolean
) {
  SUDDEN_BRAKING(
    RoutelyEngineEventsType.BRAKING.code,
    RoutelyEngineEventsType.BRAKING.description,
    mapIconId = R.drawable.map_suddenbraking_unselected,
    canvasIconId = R.drawable.ic_event_sudden_braking,
    false
  ),
  HIGH_SPEED(
    RoutelyEngineEventsType.HIGH_SPEEDING.code,
    RoutelyEngineEventsType.HIGH_SPEEDING.description,
    mapIconId = R.drawable.high_speed_icon,
    canvasIconId = R.drawable.ic_event_high_speed,
    false
  ),
  /**
   * Uses this module's own code and description instead of an engine event type's values, but
   * shares HIGH_SPEED's icons.
   */
  CONTEXTUAL_SPEED(
    CONTEXTUAL_SPEEDING_CODE,
    CONTEXTUAL_SPEEDING_DESCRIPTION,
    mapIconId = R.drawable.high_speed_icon,
    canvasIconId = R.drawable.ic_event_high_speed,
    false
  ),
  /**
   * The only entry flagged as distracted driving.
   */
  PHONE_UNLOCKED(
    RoutelyEngineEventsType.PHONE_UNLOCKED.code,
    RoutelyEngineEventsType.PHONE_UNLOCKED.description,
    mapIconId = R.drawable.map_distracted_unselected,
    canvasIconId = R.drawable.ic_event_distracted_driving,
    true
  ),
  /**
   * Uses the same info icon on the map and the canvas.
   */
  UNKNOWN(
    RoutelyEngineEventsType.UNKNOWN.code,
    RoutelyEngineEventsType.UNKNOWN.description,
    mapIconId = R.drawable.ic_info,
    canvasIconId = R.drawable.ic_info,
    false
  )
}
