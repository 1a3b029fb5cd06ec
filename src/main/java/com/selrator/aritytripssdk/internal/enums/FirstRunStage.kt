/*
 * Names the stages of a first run; only historic trip fetching is defined.
 */
package com.selrator.aritytripssdk.internal.enums

internal enum class FirstRunStage {
  HISTORIC_TRIP_FETCH
}
