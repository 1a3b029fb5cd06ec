/*
 * Builds the permission screen model for the battery optimization step from a content model whose
 * text and image are already resolved. The title and body become styled wording. The continue
 * button shows its label upper-cased in the device's default locale and spans the full width with
 * large horizontal padding. Pressing continue first stores that the permissions flow is complete,
 * then hands control to the caller's onContinue. The defer button gets an empty label and is
 * hidden, so continue is the only action.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.batteryOptimization

import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.BatteryOptimizationScreenContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import kotlinx.coroutines.runBlocking
import java.util.Locale

/**
 * The repository is used only inside the continue callback, so building the model writes nothing
 * until the button is pressed.
 */
internal class BatteryOptimizationScreenViewCreatorModelGenerator(
    private val repository: OnboardingRepository
) {

    /**
     * Generates the finalized View Creator Model according to context from
     * the full Battery Optimization content model.
     */
    fun generate(
        contentModel: BatteryOptimizationScreenContentModel,
        onContinue: () -> Unit
    ): ViewCreatorBaseModel = PermissionModel(
        imageModel = ImageModel(
            imageId = contentModel.imageResId
        ),
        titleWordingModel = WordingModel(
            words = contentModel.title,
            style = WordingStyle.h6
        ),
        bodyWordingModel = WordingModel(
            words = contentModel.body,
            style = WordingStyle.body2,
            colour = WordingColour.ON_SURFACE
        ),
        continueButtonModel = ButtonModel(
            text = contentModel.buttonText.uppercase(Locale.getDefault()),
            fillMaxWidth = true,
            maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
            callback = {
                runBlocking {
                    // runBlocking makes the callback wait until the completion flag has been
                    // saved, so onContinue never runs before that write; whichever thread invokes
                    // the callback is held for that time.
                    repository.permissionsFlowComplete(
                        permissionsFlowComplete = true
                    )
                }
                onContinue.invoke()
            }
        ),
        // No second choice on this screen
        deferButtonModel = ButtonModel(text = ""),
        showDeferButton = false
    )
}
