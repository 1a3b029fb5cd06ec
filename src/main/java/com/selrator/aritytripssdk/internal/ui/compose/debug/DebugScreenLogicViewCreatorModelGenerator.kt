/*
 * Builds ordered lists of view-creator models for a debug screen. Each model pairs fixed display
 * text with lambdas that forward user actions to a content model the caller supplies. Each of the
 * three generator methods creates a new ArrayList, appends models in display order and returns it,
 * so calls share no mutable state and can run in any order. The trip-input method reads its labels
 * and option lists from two nested objects in the companion. The other two methods use inline
 * strings.
 */
package com.selrator.aritytripssdk.internal.ui.compose.debug

import androidx.compose.ui.unit.Dp
import com.selrator.aritytripssdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugAritySDKContentModel
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugDeleteTripsContentModel
import com.selrator.aritytripssdk.internal.ui.compose.debug.models.screencontent.DebugTripsInputContentModel
import com.selrator.routelytoolkitui.external.models.DebugAritySDKTripsModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripInputModel
import com.selrator.routelytoolkitui.external.models.DebugDeleteTripsModel
import com.selrator.routelytoolkitui.external.models.DebugPresetTripsInputModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import java.util.ArrayList

/**
 * The class has no fields, so one instance can serve any number of calls.
 */
@ExcludeClassFromJacocoGeneratedReport
internal class DebugScreenLogicViewCreatorModelGenerator {

    /**
     * Generates View Creator Base models related to the Delete Trips content on the debug screen.
     * @param content: The content model for deleting trips. This will specify logic to be taken on certain callbacks
     */
    fun generateDeleteTripsModels(content: DebugDeleteTripsContentModel): ArrayList<ViewCreatorBaseModel> {
        // The returned list holds exactly one model, which gives it the same list shape as the
        // other generators. The callbacks are wrapped in lambdas, so content's functions are only
        // invoked when the user acts, not while the model is built.
        val viewCreatorBaseModels = arrayListOf<ViewCreatorBaseModel>()

        // Delete Trips Model
        viewCreatorBaseModels.add(
            DebugDeleteTripsModel(
                title = "Delete Trips from Database",
                deleteAllTrips = "Clear All Trips",
                deleteDebugTrips = "Clear Debug Trips",
                deleteAllTripsCallback = { content.deleteAllTripsCallback() },
                deleteDebugTripsCallback = { content.deleteDebugTripsCallback() }
            )
        )

        // The size is always one.
        return viewCreatorBaseModels
    }

    /**
     * Generates View Creator Base models related to the Trip Input content on the debug screen.
     * @param content: The content model for the trip inputs. This will specify logic to be taken on certain callbacks
     */
    fun generateTripInputModels(content: DebugTripsInputContentModel): ArrayList<ViewCreatorBaseModel> {
        val viewCreatorBaseModels = arrayListOf<ViewCreatorBaseModel>()

        // Configurable and Preset Trips Models
        val terminationReasonList = arrayListOf<String>()
        // Each enum constant's name becomes an option string, in declaration order. The dropdown
        // order therefore follows the enum, and renaming a constant changes the shown text. The
        // list is rebuilt on every call.
        TripTerminationReasonType.values().forEach {
            terminationReasonList.add(it.name)
        }

        // Vehicle modes are built the same way. An enum with no constants would give an empty
        // option list.
        val vehicleModeList = arrayListOf<String>()
        VehicleModeType.values().forEach {
            vehicleModeList.add(it.name)
        }

        // The selection value the model passes to this callback is forwarded unchanged to
        // content.configurableTripCallback. All four event counters share the same 0 to 5 option
        // list.
        viewCreatorBaseModels.add(
            DebugConfigurableTripInputModel(
                title = ConfigurableTrip.TITLE,
                vehicleModeLabel = ConfigurableTrip.VEHICLE_MODE_LABEL,
                vehicleModeOptionList = vehicleModeList,
                tripTerminationLabel = ConfigurableTrip.TRIP_TERMINATION_LABEL,
                tripTerminationOptionList = terminationReasonList,
                highSpeedEventsLabel = ConfigurableTrip.HIGH_SPEED_EVENTS_LABEL,
                contextualSpeedEventsLabel = ConfigurableTrip.CONTEXTUAL_SPEEDING_LABEL,
                brakingEventsLabel = ConfigurableTrip.BRAKING_EVENTS_LABEL,
                phoneUnlockEventsLabel = ConfigurableTrip.PHONE_UNLOCK_EVENTS_LABEL,
                eventCountOptionList = ConfigurableTrip.eventCountOptionList,
                saveLabel = ConfigurableTrip.SAVE_LABEL,
                callback = {
                    content.configurableTripCallback(it)
                }
            )
        )
        // This 16 dp spacer separates the configurable section from the preset section below it.
        viewCreatorBaseModels.add(
            SpaceModel(Dp(16f))
        )
        // The complex-trip callback takes no argument, while the multiple-trips callback forwards
        // the one value the model supplies. For example, a user could pick 100 trips spread over 7
        // days from the two option lists.
        viewCreatorBaseModels.add(
            DebugPresetTripsInputModel(
                title = PresetTrips.TITLE,
                complexTripLabel = PresetTrips.COMPLEX_TRIP_LABEL,
                complexTripSaveLabel = PresetTrips.COMPLEX_TRIP_SAVE_LABEL,
                complexTripCallback = { content.complexTripCallback() },
                multipleTripsLabel = PresetTrips.MULTIPLE_TRIPS_LABEL,
                multipleTripConfigurationLabel = PresetTrips.MULTIPLE_TRIP_CONFIGURATION_LABEL,
                numberOfTripsLabel = PresetTrips.NUMBER_OF_TRIPS_LABEL,
                numberOfTripsOptionList = PresetTrips.numberOfTripsOptionList,
                spreadOfDaysLabel = PresetTrips.SPREAD_OF_DAYS_LABEL,
                spreadOfDaysOptionList = PresetTrips.spreadOfDaysOptionList,
                multipleTripsSaveLabel = PresetTrips.MULTIPLE_TRIPS_SAVE_LABEL,
                multipleTripsCallback = { content.multipleTripsCallback(it) }
            )
        )
        // This trailing spacer means anything rendered after this list starts 16 dp below the
        // preset section.
        viewCreatorBaseModels.add(
            SpaceModel(Dp(16f))
        )

        // The list always holds four items, in this order: configurable model, spacer, preset
        // model, spacer.
        return viewCreatorBaseModels
    }

    /**
     * Generates View Creator Base models related to the SDK Controls content on the debug screen.
     * @param debugAritySDKContentModel: The content model for the SDK controls. This will specify logic to be taken on certain callbacks
     */
    internal fun generateSDKControlsModels(debugAritySDKContentModel: DebugAritySDKContentModel): ArrayList<ViewCreatorBaseModel> {

        // This list also ends up with a single model.
        val viewCreatorBaseModels = arrayListOf<ViewCreatorBaseModel>()

        // Each lambda reads debugAritySDKContentModel when clicked. The permissions callback is
        // the only one that passes an argument: the content model's activity property, read at
        // click time rather than when this model is built.
        viewCreatorBaseModels.add(
            DebugAritySDKTripsModel(
                title = "Arity SDK",
                sdkTripsSubtitle = "Fetch SDK Trips",
                fetchTripsLabel = "Fetch Trips",
                fetchTripsCallback = {
                    debugAritySDKContentModel.fetchTripsCallback()
                },
                fetchMockTripLabel = "Fetch Mock Trips",
                fetchMockTripCallback = {
                    debugAritySDKContentModel.fetchMockTripCallback()
                },
                sdkSetupSubtitle = "Setup SDK",
                permissionsLabel = "Permissions",
                permissionsCallback = {
                    debugAritySDKContentModel.permissionsCallback(debugAritySDKContentModel.activity)
                },
                optInLabel = "Opt In",
                optInCallback = {
                    debugAritySDKContentModel.optInCallback()
                },
                optInWithUserLabel = "Opt In With User",
                optInWithUserCallback = {
                    debugAritySDKContentModel.optInWithUserCallback()
                },
                optOutLabel = "Opt Out",
                optOutCallback = {
                    debugAritySDKContentModel.optOutCallback()
                }
            )
        )
        // The size is always one, and no spacer follows this model.
        return viewCreatorBaseModels
    }

    /**
     * The companion holds no members of its own; it only groups the two label objects, reachable
     * as DebugScreenLogicViewCreatorModelGenerator.PresetTrips and
     * DebugScreenLogicViewCreatorModelGenerator.ConfigurableTrip.
     */
    companion object {

        /**
         * Object to hold variables related to the Preset Trips model.
         */
        object PresetTrips {
            /**
             * These constants are used only as shown text; changing them changes the labels but no
             * behaviour.
             */
            const val TITLE = "Preset Trips"
            const val COMPLEX_TRIP_LABEL = "Single Complex Trip"
            const val COMPLEX_TRIP_SAVE_LABEL = "Save Comp Preset"
            const val MULTIPLE_TRIPS_LABEL = "Insert Multiple Trips"
            const val MULTIPLE_TRIP_CONFIGURATION_LABEL = "Multiple Trip Configuration"
            const val NUMBER_OF_TRIPS_LABEL = "Number of Trips"
            const val SPREAD_OF_DAYS_LABEL = "Spread of Days"
            /**
             * Only one instance of this list exists, and every preset model built receives that
             * same object. The values are trip counts offered as choices, from 5 up to 1000.
             */
            val numberOfTripsOptionList = arrayListOf(5, 10, 25, 100, 1000)
            /**
             * These are day-spread choices, from 1 to 500, also held once and shared by every
             * model built.
             */
            val spreadOfDaysOptionList = arrayListOf(1, 2, 7, 50, 100, 500)
            const val MULTIPLE_TRIPS_SAVE_LABEL = "Save Mult Preset"
        }

        /**
         * Object to hold variables related to the Configurable Trip model.
         */
        object ConfigurableTrip {
            /**
             * Each of these labels is passed straight into DebugConfigurableTripInputModel by
             * generateTripInputModels.
             */
            const val TITLE = "Configurable Trip"
            const val VEHICLE_MODE_LABEL = "Vehicle Mode"
            const val TRIP_TERMINATION_LABEL = "Termination Reason"
            const val HIGH_SPEED_EVENTS_LABEL = "High Speed Events"
            const val CONTEXTUAL_SPEEDING_LABEL = "Contextual Speeding"
            const val BRAKING_EVENTS_LABEL = "Braking Events"
            const val PHONE_UNLOCK_EVENTS_LABEL = "Phone Unlock Events"
            const val PHONE_INCOMING_CALL_EVENTS_LABEL = "Phone Incoming Call Events"
            const val PHONE_OUTGOING_CALL_EVENTS_LABEL = "Phone Outgoing Call Events"
            /**
             * The high speed, contextual speeding, braking and phone unlock selectors all use this
             * one list. It includes 0, so a trip can be saved with none of a given event.
             */
            val eventCountOptionList = arrayListOf(0, 1, 2, 3, 4, 5)
            /**
             * This is the text on the configurable section's save control, whose press reaches
             * content.configurableTripCallback.
             */
            const val SAVE_LABEL = "Save Configurable"
        }

    }
}
