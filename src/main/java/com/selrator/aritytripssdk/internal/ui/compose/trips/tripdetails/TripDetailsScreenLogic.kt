package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.utils.TripTerminationReasonTypeLogic
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Logic class for trip details screen including:
 * - Creation of the trip termination information prompt model
 * - Appropriate Callback triggering
 *
 * @param tripDisplayViewModel: view model holding values to be used on the trip details screen
 * @param tripsRepository: repository to retrieve trip details notification call in order to
 *   determine if notification has already been sent for the current trip
 * @param tripTerminationReasonTypeLogic: logic class to coordinate with TripTerminationReasonType
 */
class TripDetailsScreenLogic(
    private val tripDisplayViewModel: TripDisplayViewModel,
    private val tripsRepository: TripsRepository,
    private val tripTerminationReasonTypeLogic: TripTerminationReasonTypeLogic
) {
    /**
     * Creates TripTerminationInformationPromptModel by
     *  1) Confirming Termination Reason Type indicates the end of trip was unexpected
     *  2) Generate rest of model with passed-in values and return result
     *
     * @param tripTerminationReasonType: TripTerminationReasonType to display value from
     * @param warningStatusColourHex: String representing colour to use for the warning icon
     * @param tripEndedUnexpectedlyTitle: String representing title to display when trip ended
     *   unexpectedly
     * @param tripEndedUnexpectedlyLink: String representing link to display when trip ended
     *   unexpectedly
     * @param callback: (Int) -> Unit representing callback to call when trip ended unexpectedly and
     *   link is pressed
     */
    internal fun createTripTerminationInformationPromptModel(
        tripTerminationReasonType: TripTerminationReasonType,
        warningStatusColourHex: String,
        tripEndedUnexpectedlyTitle: String,
        tripEndedUnexpectedlyLink: String,
        callback: (Int) -> Unit
    ): TripTerminationInformationPromptModel =
        // 1) Confirm logic
        if (!tripTerminationReasonTypeLogic.tripEndedUnexpectedly(
                tripsTerminationReasonType = tripTerminationReasonType
            )
        ) {
            // 2) Return empty model if trip was not ended unexpectedly
            TripTerminationInformationPromptModel()
        } else {
            // 2) Return entire model
            TripTerminationInformationPromptModel(
                alertImage = ImageModel(
                    imageId = R.drawable.ic_termination_warning
                ),
                alertImageTintHex = warningStatusColourHex,
                title = WordingModel(
                    words = tripEndedUnexpectedlyTitle,
                    style = WordingStyle.body2,
                    colour = WordingColour.ON_BACKGROUND
                ),
                link = WordingModel(
                    words = tripEndedUnexpectedlyLink,
                    style = WordingStyle.body2,
                    colour = WordingColour.ON_SURFACE,
                    callback = callback
                )
            )
        }

    /**
     * Triggers the trip details callback at most once. Does so by
     *  1) Prior to pushing the callback, confirm via retrieving the trip details
     *     notification call that the trip details push is not already sent
     *  2) If trip details push already triggered, bypasses steps below
     *  3) Pushes callback for Trip Details
     *  4) Updates trip details push value to indicate trip details push sent
     */
    internal fun checkBeforeTriggeringTripDetailsNotification() {
        // 1) Prior to pushing the callback confirm via retrieving the trip details notification
        // call that the trip details push is not already sent
        if (!confirmTripDetailsNotificationSent()) {
            // Step 3 runs only when tripDetailsNotificationCall() reports false. The push comes
            // before the sent flag is updated, so if pushTripDetailsCallback throws, the update
            // below is skipped and a later call will try the push again. The "at most once"
            // promise depends on the value written by updateTripDetailsNotificationSent being what
            // the repository returns on the next check. If the repository keeps reporting false,
            // every call pushes again. Check and update are two separate steps, so the outcome
            // depends on calls arriving one after another. Keep this order: swapping the two calls
            // would mark the notification as sent even when the push failed.
            tripDisplayViewModel.pushTripDetailsCallback()

            // 4) Update trip details push appropriately (sent)
            tripDisplayViewModel.updateTripDetailsNotificationSent()
        }
    }

    /**
     * Returns boolean by using repository to retrieve trip details notification call result
     */
    private fun confirmTripDetailsNotificationSent() =
        tripsRepository.tripDetailsNotificationCall()
}
