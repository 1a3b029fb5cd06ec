/*
 * Supplies colour hex strings for score factors and toolbar text, chosen by a dark-mode flag. Each
 * method picks one of two configuration keys, dark or light, and passes it with a hard-coded hex
 * string to configurationManager.fetch, returning the String it gives back unchanged. No state is
 * kept beyond the injected ConfigurationManager, so the methods can be called in any order.
 */
package com.selrator.arityscoresdk.internal.ui.compose.common.viewModels

import androidx.lifecycle.ViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

internal class ScoreColoursViewModel(
  private val configurationManager: ConfigurationManager
) : ViewModel() {
  /**
   * Example: darkMode true asks for colour-dark-high-speed-event-hex with #FFFC686A, while false
   * asks for the light key with #FFF33042.
   */
  fun fetchHighSpeedFactor(darkMode: Boolean): String {
    return if (darkMode) {
      configurationManager.fetch("colour-dark-high-speed-event-hex", "#FFFC686A")
    } else {
      configurationManager.fetch("colour-light-high-speed-event-hex", "#FFF33042")
    }
  }

  fun fetchSuddenBrakingFactor(darkMode: Boolean): String {
    return if (darkMode) {
      configurationManager.fetch("colour-dark-sudden-braking-event-hex", "#FF63C3C9")
    } else {
      configurationManager.fetch("colour-light-sudden-braking-event-hex", "#FF069EA6")
    }
  }

  fun fetchDistractedDrivingFactor(darkMode: Boolean): String {
    return if (darkMode) {
      configurationManager.fetch("colour-dark-distracted-driving-event-hex", "#FFA78BF7")
    } else {
      configurationManager.fetch("colour-light-distracted-driving-event-hex", "#FF7247E8")
    }
  }

  fun fetchTimeOfDayFactor(darkMode: Boolean): String {
    return if (darkMode) {
      configurationManager.fetch("colour-dark-time-of-day-event-hex", "#FFF6F6F6")
    } else {
      configurationManager.fetch("colour-light-time-of-day-event-hex", "#FF03273C")
    }
  }

  fun fetchToolbarText(isDarkMode: Boolean): String {
    return if (isDarkMode) {
      configurationManager.fetch("colour-dark-toolbar-text", "#FFFFFFFF")
    } else {
      configurationManager.fetch("colour-light-toolbar-text", "#FF000000")
    }
  }
}
