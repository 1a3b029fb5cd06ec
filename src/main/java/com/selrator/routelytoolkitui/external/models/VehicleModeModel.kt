/*
 * Holds the display state for choosing a trip's vehicle mode: a heading, a note below it, and an
 * icon and label pair for each of ten modes (driver, passenger, train, bus, bike, motorcycle,
 * boat, plane, pending, other). It also carries the trip id and the current mode as an Int. A
 * callback receives the trip id and the chosen mode, and a confirmation dialog model and a
 * dismissal handler come with it. The subtitle's "once per trip" text is only wording; nothing
 * here enforces it.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * The current mode, the dialog model and the dismiss handler have no defaults, so callers must
 * pass them, by name, after any defaulted fields they skip. Every icon defaults to the same
 * drawable, and every mode label defaults to empty body2 text. The default callback does nothing,
 * so a selection is lost unless one is supplied. As a data class, equality also compares the
 * lambdas by reference.
 */
data class VehicleModeModel(
    val tripId: String = "",
    val title: WordingModel = WordingModel(words = "Vehicle Mode", style = WordingStyle.subtitle1),
    val subtitle: WordingModel = WordingModel(
        words = "Trip type can only be changed once per trip.",
        style = WordingStyle.subtitle2,
        colour = WordingColour.ON_SURFACE
    ),
    val driverImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val driverTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val passengerImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val passengerTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val trainImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val trainTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val busImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val busTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val bikeImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val bikeTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val motorcycleImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val motorcycleTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val boatImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val boatTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val planeImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val planeTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val pendingImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val pendingTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val otherImage: ImageModel = ImageModel(imageId = R.drawable.test_pixel),
    val otherTitle: WordingModel = WordingModel(words = "", style = WordingStyle.body2),
    val currentVehicleMode: Int,
    val callback: (tripId: String, vehicleMode: Int) -> Unit = { _, _ -> },
    val vehicleModeConfirmationDialogModel: VehicleModeConfirmationDialogModel,
    val onDialogDismissed: () -> Unit
): ViewCreatorBaseModel()
