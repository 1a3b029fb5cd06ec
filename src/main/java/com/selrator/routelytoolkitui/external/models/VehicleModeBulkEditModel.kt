/*
 * Holds the settings for one bulk edit of the vehicle mode across several trips: the trip ids, a
 * title and subtitle, an image and title for each of seven vehicle modes plus an image for the
 * empty state, a callback, a confirmation dialog model and a dismiss handler. Most fields have
 * defaults, so a caller supplies the trip ids, the wording and the handlers it needs. The callback
 * gets a list of trip ids and an Int and does nothing by default.
 */
package com.selrator.routelytoolkitui.external.models

import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.enums.WordingStyle

/**
 * As a data class it gets equals and copy, so changing one field means copying the model with that
 * value. Only vehicleModeConfirmationDialogModel and onDialogDismissed have no default, so every
 * constructor call must pass both.
 */
data class VehicleModeBulkEditModel(
    val tripIds: List<String> = emptyList(),
    val title: WordingModel = WordingModel(
        "Vehicle Mode",
        WordingStyle.subtitle2
    ),
    val subtitle: WordingModel = WordingModel("", WordingStyle.body2),
    val trainImage: ImageModel = ImageModel(
        imageId = R.drawable.test_pixel
    ),
    val trainTitle: WordingModel = WordingModel("", WordingStyle.body2),
    val busImage: ImageModel = ImageModel(
        imageId =  R.drawable.test_pixel
    ),
    val busTitle: WordingModel = WordingModel("", WordingStyle.body2),
    val bikeImage: ImageModel = ImageModel(
        imageId =  R.drawable.test_pixel
    ),
    val bikeTitle: WordingModel = WordingModel("", WordingStyle.body2),
    val motorcycleImage: ImageModel = ImageModel(
        imageId =  R.drawable.test_pixel
    ),
    val motorcycleTitle: WordingModel = WordingModel("", WordingStyle.body2),
    val boatImage: ImageModel = ImageModel(
        imageId =  R.drawable.test_pixel
    ),
    val boatTitle: WordingModel = WordingModel("", WordingStyle.body2),
    val planeImage: ImageModel = ImageModel(
        imageId =  R.drawable.test_pixel
    ),
    val planeTitle: WordingModel = WordingModel("", WordingStyle.body2),
    val otherImage: ImageModel = ImageModel(
        imageId =  R.drawable.test_pixel
    ),
    val otherTitle: WordingModel = WordingModel("", WordingStyle.body2),
    val emptyImage: ImageModel = ImageModel(
        imageId =  R.drawable.test_pixel
    ),
    val callback: (List<String>, Int) -> Unit = { _, _ -> },
    val vehicleModeConfirmationDialogModel: VehicleModeConfirmationDialogModel,
    val onDialogDismissed: () -> Unit
) : ViewCreatorBaseModel()
