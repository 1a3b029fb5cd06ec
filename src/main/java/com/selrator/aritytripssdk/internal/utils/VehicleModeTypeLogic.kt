/*
 * Turns raw mode labels into a VehicleModeType and maps each type to the text, question, icon
 * colour and driver/passenger tag that mode selection uses. determineVehicleModeType handles the
 * raw data: it gives the user's own label priority over the predicted one, and the other methods
 * take its result. Strings and colours are looked up in the injected configuration manager by key,
 * with a literal default passed alongside. That manager is the only state the class holds.
 */
package com.selrator.aritytripssdk.internal.utils

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

/**
 * Calculates basic things for mode selection
 * - display descriptions
 * - questions
 * - colours for icons
 * - driverPassengerDescriptions
 */
@Suppress("ExpressionBodySyntax")
class VehicleModeTypeLogic(val configurationManager: ConfigurationManager) {
    /**
     * Each branch looks up one configuration key per type. The when is exhaustive over the enum,
     * so a new VehicleModeType value will not compile until it gets a branch here and in the other
     * when blocks below. PREDICTION_PENDING reads a trips-language key rather than a vehicle-mode
     * one.
     */
    fun displayDescription(vehicleModeType: VehicleModeType): String {
        return when (vehicleModeType) {
            VehicleModeType.AUTOMOBILE_DRIVER -> configurationManager.fetch("vehicle-mode-driver", "Driver")
            VehicleModeType.AUTOMOBILE_PASSENGER -> configurationManager.fetch("vehicle-mode-passenger", "Passenger")
            VehicleModeType.TRAIN -> configurationManager.fetch("vehicle-mode-train", "Train")
            VehicleModeType.BUS -> configurationManager.fetch("vehicle-mode-bus", "Bus")
            VehicleModeType.BOAT -> configurationManager.fetch("vehicle-mode-boat", "Boat")
            VehicleModeType.BICYCLE -> configurationManager.fetch("vehicle-mode-bicycle", "Bicycle")
            VehicleModeType.MOTORCYCLE -> configurationManager.fetch("vehicle-mode-motorcycle", "Motorcycle")
            VehicleModeType.AIRPLANE -> configurationManager.fetch("vehicle-mode-plane", "Plane")
            VehicleModeType.OTHER -> configurationManager.fetch("vehicle-mode-other", "Other")
            VehicleModeType.PREDICTION_PENDING -> configurationManager.fetch("language-trips-type-pending", "Trip type pending")
        }
    }

    /**
     * Keys follow the pattern language-trip-tagging-<mode>-body, where AIRPLANE uses plane. For
     * PREDICTION_PENDING, callers get an empty string with no configuration lookup, so they must
     * treat empty as no question.
     */
    fun confirmationQuestion(vehicleModeType: VehicleModeType): String {
        return when (vehicleModeType) {
            VehicleModeType.AUTOMOBILE_DRIVER -> configurationManager.fetch("language-trip-tagging-driver-body", "Were you the driver for this trip?")
            VehicleModeType.AUTOMOBILE_PASSENGER -> configurationManager.fetch("language-trip-tagging-passenger-body", "Were you the passenger on this trip?")
            VehicleModeType.TRAIN -> configurationManager.fetch("language-trip-tagging-train-body", "Were you riding the train on this trip?")
            VehicleModeType.BUS -> configurationManager.fetch("language-trip-tagging-bus-body", "Were you riding the bus on this trip?")
            VehicleModeType.BOAT -> configurationManager.fetch("language-trip-tagging-boat-body", "Were you riding the boat on this trip?")
            VehicleModeType.BICYCLE -> configurationManager.fetch("language-trip-tagging-bicycle-body", "Were you riding the bicycle on this trip?")
            VehicleModeType.MOTORCYCLE ->
                configurationManager.fetch("language-trip-tagging-motorcycle-body", "Were you riding the motorcycle on this trip?")
            VehicleModeType.AIRPLANE -> configurationManager.fetch("language-trip-tagging-plane-body", "Were you on the plane on this trip?")
            VehicleModeType.OTHER -> configurationManager.fetch("language-trip-tagging-other-body", "Were you riding other on this trip?")
            // no question while the prediction is pending
            VehicleModeType.PREDICTION_PENDING -> ""
        }
    }

    /**
     * Two flags pick one of four keys: darkMode chooses the dark or light palette, and selected
     * chooses the widget colour over secondary text. For example, selected = true with darkMode =
     * false fetches colour-light-arity-widget with default #FF0070D6. The result is a hex string
     * that the caller has to parse.
     */
    fun colourHex(selected: Boolean, darkMode: Boolean): String {
        return if (darkMode) {
            when (selected) {
                true -> configurationManager.fetch("colour-dark-arity-widget", "#FF4FA3F3")
                false -> configurationManager.fetch("colour-dark-secondary-text", "#FF9C8D81")
            }
        } else {
            when (selected) {
                true -> configurationManager.fetch("colour-light-arity-widget", "#FF0070D6")
                false -> configurationManager.fetch("colour-light-secondary-text", "#FF63727E")
            }
        }
    }

    /**
     * Returns fixed strings that do not go through configuration. Only AUTOMOBILE_DRIVER,
     * AUTOMOBILE_PASSENGER and PREDICTION_PENDING give a non-empty value. These match the raw
     * driver/passenger labels and the pending marker that determineVehicleModeType compares
     * against.
     */
    fun driverPassengerDescription(vehicleModeType: VehicleModeType): String {
        return when (vehicleModeType) {
            VehicleModeType.AUTOMOBILE_DRIVER -> "DRIVER"
            VehicleModeType.AUTOMOBILE_PASSENGER -> "PASSENGER"
            VehicleModeType.PREDICTION_PENDING -> "PREDICTION_PENDING"
            VehicleModeType.TRAIN -> ""
            VehicleModeType.BUS -> ""
            VehicleModeType.BOAT -> ""
            VehicleModeType.BICYCLE -> ""
            VehicleModeType.MOTORCYCLE -> ""
            VehicleModeType.AIRPLANE -> ""
            VehicleModeType.OTHER -> ""
        }
    }

    /**
     * Checks run in a fixed order: all user labels first, then the pending marker, then the
     * predicted mode. Every comparison is exact and case-sensitive, so lowercase or padded labels
     * never match. AUTOMOBILE only counts when paired with DRIVER or PASSENGER. For example,
     * userLabeledMode = AUTOMOBILE with an empty user driver/passenger label falls through, and a
     * predicted AUTOMOBILE with DRIVER then yields AUTOMOBILE_DRIVER.
     */
    fun determineVehicleModeType(
        predictedMode: String,
        predictedDriverPassenger: String,
        userLabeledMode: String,
        userLabeledDriverPassenger: String
    ): VehicleModeType {

        // Check if user has saved vehicle mode as AUTOMOBILE and driver passenger type as PASSENGER (user tagged)
        if (userLabeledMode == "AUTOMOBILE" && userLabeledDriverPassenger == "PASSENGER") {
            return VehicleModeType.AUTOMOBILE_PASSENGER
        }
        // Check if user has saved vehicle mode as AUTOMOBILE and driver passenger type as DRIVER (user tagged)
        else if (userLabeledMode == "AUTOMOBILE" && userLabeledDriverPassenger == "DRIVER") {
            return VehicleModeType.AUTOMOBILE_DRIVER
        }
        // Check if user has saved vehicle mode as TRAIN
        else if (userLabeledMode == "TRAIN") {
            return VehicleModeType.TRAIN
        }
        // Check if user has saved vehicle mode as BUS
        else if (userLabeledMode == "BUS") {
            return VehicleModeType.BUS
        }
        // Check if user has saved vehicle mode as BOAT
        else if (userLabeledMode == "BOAT") {
            return VehicleModeType.BOAT
        }
        // Check if user has saved vehicle mode as BICYCLE
        else if (userLabeledMode == "BICYCLE") {
            return VehicleModeType.BICYCLE
        }
        // Check if user has saved vehicle mode as Motorcycle
        else if (userLabeledMode == "MOTORCYCLE") {
            return VehicleModeType.MOTORCYCLE
        }
        // Check if user has saved vehicle mode as Airplane
        else if (userLabeledMode == "AIRPLANE") {
            return VehicleModeType.AIRPLANE
        }
        // Check if user has saved vehicle mode as OTHER
        else if (userLabeledMode == "OTHER") {
            return VehicleModeType.OTHER
        }
        // Prediction Pending
        else if (predictedMode == "PREDICTION_PENDING") {
            return VehicleModeType.PREDICTION_PENDING
        }
        // Fallback to prediction
        else if (predictedMode == "AUTOMOBILE" && predictedDriverPassenger == "PASSENGER") {
            return VehicleModeType.AUTOMOBILE_PASSENGER
        }
        else if (predictedMode == "AUTOMOBILE" && predictedDriverPassenger == "DRIVER") {
            return VehicleModeType.AUTOMOBILE_DRIVER
        }
        else if (predictedMode == "TRAIN") {
            return VehicleModeType.TRAIN
        }
        else if (predictedMode == "BUS") {
            return VehicleModeType.BUS
        }
        else if (predictedMode == "BOAT") {
            return VehicleModeType.BOAT
        }
        else if (predictedMode == "BICYCLE") {
            return VehicleModeType.BICYCLE
        }
        else if (predictedMode == "MOTORCYCLE") {
            return VehicleModeType.MOTORCYCLE
        }
        else if (predictedMode == "AIRPLANE") {
            return VehicleModeType.AIRPLANE
        }
        else if (predictedMode == "OTHER") {
            return VehicleModeType.OTHER
        }
        else {
            return VehicleModeType.PREDICTION_PENDING
        }
    }
}
