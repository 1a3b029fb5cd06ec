/*
 * Builds the TripTerminationReasonModel shown in the trip-termination drawer from a
 * TripTerminationDrawerModel. generate first asks TripTerminationReasonTypeLogic whether the
 * recorded reason counts as an unexpected end, and returns a default-argument model if it does
 * not. Otherwise it fills the headline icon, title and explanation for the recorded reason, then
 * adds three parallel lists covering the other unexpected reasons. All three lists use the same
 * filter, shouldAddToOtherUnexpectedList, and the same enum ordering. Explanations pass through
 * applyConfigurationValuesToExplanation, which inserts the configured storage, battery or
 * program-name value.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.TripTerminationDrawerModel
import com.selrator.aritytripssdk.internal.utils.TripTerminationReasonTypeLogic
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.TripTerminationReasonModel
import com.selrator.routelytoolkitui.external.models.WordingModel

class TripTerminationDrawerViewCreatorModelGenerator(
    val tripTerminationReasonTypeLogic: TripTerminationReasonTypeLogic
) {
    @Suppress("LongMethod")
    internal fun generate(
        tripTerminationDrawerModel: TripTerminationDrawerModel
    ): TripTerminationReasonModel{
        // Reasons that are not unexpected ends get a TripTerminationReasonModel built only from
        // its default arguments, so none of the lookups below run for them.
        if(!tripTerminationReasonTypeLogic.tripEndedUnexpectedly(tripTerminationDrawerModel.tripTerminationType)){
            return TripTerminationReasonModel()
        }

        // The recorded reason uses the first explanation text, while each entry in
        // otherExplanations uses the second one; both go through the same placeholder
        // substitution.
        val modifiedExplanation = applyConfigurationValuesToExplanation(
            tripTerminationDrawerModel.tripTerminationType,
            tripTerminationReasonTypeLogic.tripEndedUnexpectedlyExplanation1(tripTerminationDrawerModel.tripTerminationType),
            tripTerminationDrawerModel.minimumBatteryPercentageWhenUnplugged,
            tripTerminationDrawerModel.minimumStorageMB,
            tripTerminationDrawerModel.programName)

        // The headline icon tint is taken directly from the input model rather than looked up by
        // reason type; the title and explanation are centred in ON_SURFACE.
        return TripTerminationReasonModel(
            terminationIcon = ImageModel(
                imageId = tripTerminationReasonTypeLogic.tripEndedUnexpectedlyIconId(
                    tripTerminationDrawerModel.tripTerminationType
                )
            ),
            terminationIconTintHex = tripTerminationDrawerModel.tripTerminationIconTintHex,
            terminationReason = WordingModel(
                words = tripTerminationReasonTypeLogic.tripEndedUnexpectedlyTitle(
                    tripTerminationDrawerModel.tripTerminationType
                ),
                style = WordingStyle.h6,
                align = TextAlign.Center,
                colour = WordingColour.ON_SURFACE,
                weight = FontWeight.SemiBold
            ),
            terminationExplanation = WordingModel(
                words = modifiedExplanation,
                colour = WordingColour.ON_SURFACE,
                style = WordingStyle.body2,
                align = TextAlign.Center,
            ),
            otherReasonsTitle = WordingModel(
                words = tripTerminationDrawerModel.otherReasonsTitle,
                style = WordingStyle.subtitle2,
                colour = WordingColour.ON_SURFACE,
                weight = FontWeight.Bold
            ),
            otherIcons = otherUnexpectedTerminationImages(
                iconColourHex = tripTerminationDrawerModel.otherReasonsIconHex,
                recordedTripTerminationReasonType = tripTerminationDrawerModel.tripTerminationType
            ),
            otherReasons = otherUnexpectedTerminationTitles(
                recordedTripTerminationReasonType = tripTerminationDrawerModel.tripTerminationType
            ),
            otherExplanations = otherUnexpectedTerminationExplanations(
                recordedTripTerminationReasonType = tripTerminationDrawerModel.tripTerminationType,
                minimumBatteryPercentageWhenUnplugged = tripTerminationDrawerModel.minimumBatteryPercentageWhenUnplugged,
                minimumStorageMB = tripTerminationDrawerModel.minimumStorageMB,
                programName = tripTerminationDrawerModel.programName
            )
        )
    }

    /**
     * Every icon in the returned list gets the same iconColourHex tint, whatever its reason type.
     */
    internal fun otherUnexpectedTerminationImages(
        iconColourHex: String,
        recordedTripTerminationReasonType: TripTerminationReasonType
    ): ArrayList<ImageModel>{
        val list = ArrayList<ImageModel>()

        // Enum entries are walked in declaration order under the same filter used for titles and
        // explanations, so index i in all three lists describes the same reason; changing the
        // order or the filter in only one method breaks that pairing.
        TripTerminationReasonType.values().forEach {
            if(shouldAddToOtherUnexpectedList(recordedTripTerminationReasonType,it)){
                list.add(
                    ImageModel(
                        imageId = tripTerminationReasonTypeLogic.tripEndedUnexpectedlyIconId(it),
                        iconTintColourHex = iconColourHex
                    )
                )
            }
        }

        return list
    }

    internal fun otherUnexpectedTerminationTitles(
        recordedTripTerminationReasonType: TripTerminationReasonType
    ): ArrayList<WordingModel>{
        val list = ArrayList<WordingModel>()

        TripTerminationReasonType.values().forEach {
            if(shouldAddToOtherUnexpectedList(recordedTripTerminationReasonType,it)){
                list.add(
                    WordingModel(
                        words = tripTerminationReasonTypeLogic.tripEndedUnexpectedlyTitle(it),
                        colour = WordingColour.ON_BACKGROUND,
                        style = WordingStyle.subtitle1,
                        weight = FontWeight.Bold
                    )
                )
            }
        }

        return list
    }

    internal fun otherUnexpectedTerminationExplanations(
        recordedTripTerminationReasonType: TripTerminationReasonType,
        minimumBatteryPercentageWhenUnplugged : Int,
        minimumStorageMB : Int,
        programName : String
    ): ArrayList<WordingModel> {
        val list = ArrayList<WordingModel>()

        TripTerminationReasonType.values().forEach {
            if(shouldAddToOtherUnexpectedList(recordedTripTerminationReasonType,it)){
                list.add(
                    WordingModel(
                        words = applyConfigurationValuesToExplanation(
                            otherTerminationTypeBeingAdded = it,
                            tripTerminationReasonTypeLogic.tripEndedUnexpectedlyExplanation2(it),
                            minimumBatteryPercentageWhenUnplugged,
                            minimumStorageMB,
                            programName
                        ),
                        colour = WordingColour.ON_SURFACE,
                        style = WordingStyle.body2,
                    )
                )
            }
        }

        return list
    }

    /**
     * Replaces every literal %s, not just the first, with the value that matches the reason type.
     * For example, LOW_MEMORY with minimumStorageMB = 500 turns needs %s MB into needs 500 MB.
     * Other types, and texts with no %s, come back unchanged.
     */
    internal fun applyConfigurationValuesToExplanation(
        otherTerminationTypeBeingAdded : TripTerminationReasonType,
        explanation: String,
        minimumBatteryPercentageWhenUnplugged : Int,
        minimumStorageMB : Int,
        programName : String
    ): String{
        var explanationCopy = explanation

        when(otherTerminationTypeBeingAdded){
            TripTerminationReasonType.LOW_MEMORY -> {
                explanationCopy = explanationCopy.replace("%s",minimumStorageMB.toString())
            }
            TripTerminationReasonType.BATTERY_LOW -> {
                explanationCopy = explanationCopy.replace("%s",minimumBatteryPercentageWhenUnplugged.toString())
            }
            TripTerminationReasonType.USER_QUIT_APPLICATION -> {
                explanationCopy = explanationCopy.replace("%s",programName)
            }
            else ->{}
        }

        return explanationCopy
    }

    /**
     * A reason qualifies only when it differs from the recorded one, is itself an unexpected end,
     * and passes the GPS pairing rule; checks stop at the first failure.
     */
    internal fun shouldAddToOtherUnexpectedList(
        recordedTripTerminationReasonType: TripTerminationReasonType,
        otherTripTerminationReasonType: TripTerminationReasonType
    ): Boolean {
        // Equality is by code rather than by enum identity; the !! operators throw
        // NullPointerException if either code is null.
        if(recordedTripTerminationReasonType.code!! == otherTripTerminationReasonType.code!!){
            return false
        }

        if(!tripTerminationReasonTypeLogic.tripEndedUnexpectedly(otherTripTerminationReasonType)){
            return false
        }

        if(!handleLostGpsAndLocationInterruptAreTreatedAsTheSameThingInDrawer(recordedTripTerminationReasonType,otherTripTerminationReasonType)){
            return false
        }

        return true
    }

    /**
     * Treats GPS_SIGNAL_LOST_FOR_LONG_TIME and GPS_SIGNAL_LOST_FOR_LONG_DISTANCE as the same reason:
     * neither is listed as another reason when the other one is the recorded trip termination reason,
     * and GPS_SIGNAL_LOST_FOR_LONG_TIME is never listed as another reason.
     */
    private fun handleLostGpsAndLocationInterruptAreTreatedAsTheSameThingInDrawer(
        recordedTripTerminationReasonType: TripTerminationReasonType,
        otherTripTerminationReasonType: TripTerminationReasonType
    ): Boolean {
        if(recordedTripTerminationReasonType.code!! == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME.code!! &&
            otherTripTerminationReasonType.code!! == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE.code!!){
            return false
        }

        // Both directions of the time/distance pair are rejected. For example, recorded
        // GPS_SIGNAL_LOST_FOR_LONG_DISTANCE with other GPS_SIGNAL_LOST_FOR_LONG_TIME returns false
        // here.
        if(otherTripTerminationReasonType.code!! == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME.code!! &&
            recordedTripTerminationReasonType.code!! == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_DISTANCE.code!!){
            return false
        }


        // Any other reason passes, for example recorded BATTERY_LOW with other
        // GPS_SIGNAL_LOST_FOR_LONG_DISTANCE. Another reason of GPS_SIGNAL_LOST_FOR_LONG_TIME
        // passes only when the recorded reason is also GPS_SIGNAL_LOST_FOR_LONG_TIME, and the
        // equal-code check in shouldAddToOtherUnexpectedList has already rejected that case.
        if(recordedTripTerminationReasonType.code!! == TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME.code!! ||
            otherTripTerminationReasonType.code!! != TripTerminationReasonType.GPS_SIGNAL_LOST_FOR_LONG_TIME.code!!){
            return true
        }

        return false
    }
}
