/*
 * Renders a trip detail card by wrapping a TripInset in a Material Surface and passing it every
 * field of a TripDetailModel. Create is the entry point. It maps the model one to one onto the
 * inset's parameters, fixes the stamp visibility flags, and wraps the model's vehicle mode
 * callback so the caller learns which view raised the change. Preview builds a sample model so the
 * card can be rendered in the IDE.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.internal.ViewCreatorBaseView
import com.selrator.routelytoolkitui.internal.annotations.ExcludeFromJacocoGeneratedReport
import com.selrator.routelytoolkitui.internal.views.insets.TripInset

class DetailView : ViewCreatorBaseView() {

    /**
     * Derived from the base view's tag by appending "-Detail"; Create itself hands the plain tag
     * to TripInset.
     */
    internal val tagDetail = "$tag-Detail"

    @Composable
    fun Create(model: TripDetailModel) {
        Surface {
            // The event, perfect and non-driver stamp flags are switched on unconditionally, and
            // the inset receives isDriver, numberOfEvents and hadSpeeding alongside them.
            TripInset(tag).Create(
                tripId = model.tripId,
                startTime = model.startTime,
                endTime = model.endTime,
                distance = model.distance,
                duration = model.duration,
                addressLine = model.addressLine,
                showEventStamps = true,
                showPerfectStamp = true,
                showNonDriverStamp = true,
                isDriver = model.isDriver,
                isAutomobile = model.isAutomobile,
                nonDriverStampWording = model.nonDriverStampWording,
                speedingStampWording = model.speedingStampWording,
                eventCountStampWording = model.eventCountStampWording,
                perfectTripStampWording = model.perfectTripStampWording,
                nonDriverStampHex = model.nonDriverStampHex,
                speedingStampHex = model.speedingStampHex,
                perfectTripStampHex = model.perfectTripStampHex,
                vehicleModeImageModel = model.vehicleModeImageModel,
                vehicleModeDisabledHex = model.vehicleModeDisabledHex,
                vehicleModeStatus = model.vehicleModeStatus,
                numberOfEvents = model.numberOfEvents,
                hadSpeeding = model.hadSpeeding,
                // Forwards the vehicle mode change together with this view's id
                vehicleModeCallback = { previouslyUpdated ->
                    model.vehicleModeCallback(model.uniqueViewId, previouslyUpdated)
                }
            )
        }
    }

    @Composable
    @Preview
    @ExcludeFromJacocoGeneratedReport
    fun Preview() {
        // Sample data with two events, speeding set and a no-op vehicle mode callback, so the
        // preview exercises the event and speeding inputs without wiring any handler.
        Create(
            model = TripDetailModel(
                tripId = "tripId",
                startTime = "6:30am",
                endTime = "7:00am",
                distance = "3 mi",
                duration = "4h 24mi",
                addressLine = "In Cook County, IL",
                isDriver = true,
                isAutomobile = true,
                numberOfEvents = 2,
                hadSpeeding = true,
                nonDriverStampWording = "non driver stamp",
                speedingStampWording = "Speeding",
                eventCountStampWording = "Events",
                perfectTripStampWording = "Perfect Trip",
                nonDriverStampHex = "#222222",
                speedingStampHex = "#F33042",
                perfectTripStampHex = "#DF762C",
                vehicleModeImageModel = ImageModel(imageId = R.drawable.ic_test_icon_50,
                    iconTintColourHex = "#FFFF0000"),
                vehicleModeStatus = "PREDICTED_VEHICLE_MODE",
                vehicleModeDisabledHex = "#97A0A9",
                vehicleModeCallback = { _, _ ->

                }
            )
        )
    }
}
