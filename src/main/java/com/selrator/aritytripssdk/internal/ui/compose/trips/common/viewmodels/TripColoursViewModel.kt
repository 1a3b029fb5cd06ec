/*
 * Resolves colour strings and a map style JSON that depend on the theme, by looking up keys in the
 * injected ConfigurationManager. Every public method picks a light or dark configuration key from
 * isDarkMode and picks a default string, sometimes per mode and sometimes shared. It passes both
 * to configurationManager.fetch and returns that result unchanged. Early fetchers split the key
 * and default choice into private helpers, while later ones inline the same if/else. Apart from
 * the manager the class holds no state, so calls can come in any order.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.lifecycle.ViewModel
import com.selrator.aritytripssdk.R
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class TripColoursViewModel(private val configurationManager: ConfigurationManager) :
    ViewModel() {
    /**
     * Only the key depends on the mode. The style default below is identical for both modes, so
     * dark and light styles can differ only through configured values.
     */
    private fun fetchMapStyleConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-map-style"
        } else {
            "colour-light-map-style"
        }
    }
    /**
     * The default is a JSON array of styler rules that sets visibility off for land-parcel labels,
     * point-of-interest icons and text, and local-road labels.
     */
    fun fetchMapStyle(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            fetchMapStyleConfigurationConstant(isDarkMode),
            "[ { \"featureType\": \"administrative.land_parcel\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] }, { \"featureType\": \"poi\", \"elementType\": \"labels.icon\", \"stylers\": [ { \"visibility\": \"off\" } ] }, { \"featureType\": \"poi\", \"elementType\": \"labels.text\", \"stylers\": [ { \"visibility\": \"off\" } ] }, { \"featureType\": \"road.local\", \"elementType\": \"labels\", \"stylers\": [ { \"visibility\": \"off\" } ] } ]"
        )
    }

    private fun polylineColourConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-map-polyline"
        } else {
            "colour-light-map-polyline"
        }
    }
    /**
     * One default serves both modes here; isDarkMode changes only the key.
     */
    fun fetchMapPolylineColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            polylineColourConfigurationConstant(isDarkMode),
            "#FF99C6EF"
        )
    }

    private fun polylineBorderColourConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-map-polyline-border"
        } else {
            "colour-light-map-polyline-border"
        }
    }
    /**
     * This is a separate key family and default from the polyline fill, and it is likewise shared
     * by both modes.
     */
    fun fetchMapPolylineBorderColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            polylineBorderColourConfigurationConstant(isDarkMode),
            "#FF338CD5"
        )
    }

    private fun contextualSpeedingConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-contextual-speeding-event-hex"
        } else {
            "colour-light-contextual-speeding-event-hex"
        }
    }
    /**
     * Unlike the polyline colours, each mode has its own default, chosen with the same flag as the
     * key.
     */
    private fun contextualSpeedingDefault(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "#FFFC7375"
        } else {
            "#FFF5374B"
        }
    }
    /**
     * For example, isDarkMode = true passes key colour-dark-contextual-speeding-event-hex with
     * default #FFFC7375, and false passes colour-light-contextual-speeding-event-hex with
     * #FFF5374B.
     */
    fun fetchContextualSpeedingEventColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            contextualSpeedingConfigurationConstant(isDarkMode),
            contextualSpeedingDefault(isDarkMode)
        )
    }

    private fun highSpeedConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-high-speed-event-hex"
        } else {
            "colour-light-high-speed-event-hex"
        }
    }
    private fun highSpeedDefault(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "#FFFC686A"
        } else {
            "#FFF33042"
        }
    }
    /**
     * This follows the same per-mode key and default pairing as contextual speeding, with its own
     * high-speed keys.
     */
    fun fetchHighSpeedColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            highSpeedConfigurationConstant(isDarkMode),
            highSpeedDefault(isDarkMode)
        )
    }

    private fun suddenBrakingConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-sudden-braking-event-hex"
        } else {
            "colour-light-sudden-braking-event-hex"
        }
    }
    private fun suddenBrakingDefault(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "#FF63C3C9"
        } else {
            "#FF009099"
        }
    }
    /**
     * This uses the same per-mode key and default pattern, with the sudden-braking keys.
     */
    fun fetchSuddenBrakingColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            suddenBrakingConfigurationConstant(isDarkMode),
            suddenBrakingDefault(isDarkMode)
        )
    }

    /**
     * The key is the call-to-action widget colour, so the icon tint follows whatever that shared
     * key is configured to, not a vehicle-specific entry.
     */
    private fun vehicleModeIconTintColourHexConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-call-to-action-widget"
        } else {
            "colour-light-call-to-action-widget"
        }
    }
    private fun vehicleModeIconTintColourHexDefault(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "#FFFF8F29"
        } else {
            "#FF0070D6"
        }
    }
    fun fetchVehicleModeIconTintColourHex(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            vehicleModeIconTintColourHexConfigurationConstant(isDarkMode),
            vehicleModeIconTintColourHexDefault(isDarkMode)
        )
    }

    private fun distractedDrivingConfigurationConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-distracted-driving-event-hex"
        } else {
            "colour-light-distracted-driving-event-hex"
        }
    }
    private fun distractedDrivingDefault(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "#FFA78BF7"
        } else {
            "#FF7247E8"
        }
    }
    /**
     * This uses the same per-mode key and default pattern, with the distracted-driving keys.
     */
    fun fetchDistractedDrivingColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            distractedDrivingConfigurationConstant(isDarkMode),
            distractedDrivingDefault(isDarkMode)
        )
    }

    private fun warningStatusConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-warning-status"
        } else {
            "colour-light-warning-status"
        }
    }
    /**
     * A single default is used for both modes.
     */
    fun fetchWarningStatusColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            warningStatusConstant(isDarkMode),
            "#FFFF8800"
        )
    }

    /**
     * This reuses the secondary widget keys for the filter box.
     */
    private fun searchTripsFilterBoxColourConstant(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "colour-dark-secondary-widget"
        } else {
            "colour-light-secondary-widget"
        }
    }

    private fun searchTripsFilterBoxColourDefault(isDarkMode: Boolean): String {
        return if (isDarkMode) {
            "#FFFEE3D3"
        } else {
            "#FF011C2C"
        }
    }

    fun fetchSearchTripsFilterBoxColour(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            searchTripsFilterBoxColourConstant(isDarkMode),
            searchTripsFilterBoxColourDefault(isDarkMode)
        )
    }

    /**
     * Reads the primary text keys. The per-mode defaults are held in local values here instead of
     * in private helpers.
     */
    fun fetchNonDriverStamp(isDarkMode: Boolean): String {
        val configurationConstant = if (isDarkMode) {
            "colour-dark-primary-text"
        } else {
            "colour-light-primary-text"
        }
        val default = if (isDarkMode) {
            "#FFFDD3BA"
        } else {
            "#FF022C45"
        }
        return configurationManager.fetch(
            configurationConstant,
            default
        )
    }

    /**
     * Both modes share one default, and only the label key depends on isDarkMode.
     */
    fun fetchPerfectTripStamp(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) {
                "colour-dark-perfect-trip-label-hex"
            } else {
                "colour-light-perfect-trip-label-hex"
            },
            "#FFDF762C"
        )
    }
    /**
     * Same shape as fetchPerfectTripStamp, using the speeding label keys.
     */
    fun fetchSpeedingStamp(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) {
                "colour-dark-speeding-label-hex"
            } else {
                "colour-light-speeding-label-hex"
            },
            "#F33042"
        )
    }

    /**
     * Passes exactly the same key and default arguments as fetchNonDriverStamp for a given flag.
     */
    fun fetchListDropDownArrow(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) {
                "colour-dark-primary-text"
            } else {
                "colour-light-primary-text"
            },
            if (isDarkMode) {
                "#FFFDD3BA"
            } else {
                "#FF022C45"
            }

        )
    }

    /**
     * Reads the secondary text keys but passes the same per-mode defaults as the primary text
     * fetchers.
     */
    fun fetchFAQDropDownArrow(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) {
                "colour-dark-secondary-text"
            } else {
                "colour-light-secondary-text"
            },
            if (isDarkMode) {
                "#FFFDD3BA"
            } else {
                "#FF022C45"
            }

        )
    }

    /**
     * One default applies to both modes.
     */
    fun fetchToolbarText(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) "colour-dark-toolbar-text" else "colour-light-toolbar-text",
            "#FFFFFFFF"
        )
    }

    /**
     * This default string is also the one used by fetchNeutralGrey.
     */
    fun fetchFilterOptionsText(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) "colour-dark-filter-text" else "colour-light-filter-text",
            "#FFB9C0C4"
        )
    }

    /**
     * The default is chosen per mode inline, alongside the key.
     */
    fun fetchFilterOptionsWidget(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) "colour-dark-filter-widget" else "colour-light-filter-widget",
            if (isDarkMode) {
                "#FF121212"
            } else {
                "#FF03273C"
            }
        )
    }

    /**
     * Returns a drawable resource ID chosen only by the mode, without consulting
     * configurationManager.
     */
    private fun fetchNoTripsImage(isDarkMode: Boolean): Int {
        return if (isDarkMode) R.drawable.ic_no_trips_yet_dark else R.drawable.ic_no_trips_yet_light
    }

    /**
     * The colour comes from the sudden-braking inactive-event keys, with one default shared by
     * both modes.
     */
    fun fetchNeutralGrey(isDarkMode: Boolean): String {
        return configurationManager.fetch(
            if (isDarkMode) "colour-dark-sudden-braking-inactive-event-hex"
            else "colour-light-sudden-braking-inactive-event-hex",
            "#FFB9C0C4"
        )
    }
}
