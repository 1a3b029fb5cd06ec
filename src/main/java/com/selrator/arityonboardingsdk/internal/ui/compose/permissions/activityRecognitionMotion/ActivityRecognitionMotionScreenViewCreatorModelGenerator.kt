/*
 * Turns the plain content of the physical-activity permission screen into the toolkit's layout
 * models: an image, an h6 title, an on-surface body2 paragraph and a full-width continue button.
 * generate builds each piece from the content model and returns them together in one
 * PermissionModel, typed as ViewCreatorBaseModel. The caller's onContinue runs only when the
 * button's callback fires, and nothing is kept between calls.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.activityRecognitionMotion.models.screencontent.ActivityRecognitionMotionScreenContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import java.util.Locale

internal class ActivityRecognitionMotionScreenViewCreatorModelGenerator {

    /**
     * PUBLIC - Generate the view creator models for the screen content
     */
    fun generate(
        contentModel: ActivityRecognitionMotionScreenContentModel,
        onContinue: () -> Unit
    ): ViewCreatorBaseModel {
        val imageModel = ImageModel(
            imageId = contentModel.imageResId
        )
        val titleModel = WordingModel(
            words = contentModel.title,
            style = WordingStyle.h6
        )
        val bodyModel = WordingModel(
            words = contentModel.body,
            style = WordingStyle.body2,
            colour = WordingColour.ON_SURFACE
        )
        // The label is upper-cased with the device's default locale, so the shown text can differ
        // by locale from the configured text (for example, a Turkish locale maps i to a dotted
        // capital).
        val buttonModel = ButtonModel(
            text = contentModel.buttonText.uppercase(Locale.getDefault()),
            fillMaxWidth = true,
            maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
            callback = {
                onContinue()
            }
        )
        // The defer button gets only a placeholder with no label and is hidden through
        // showDeferButton, so continue is the only action offered.
        return PermissionModel(
            imageModel = imageModel,
            titleWordingModel = titleModel,
            bodyWordingModel = bodyModel,
            continueButtonModel = buttonModel,
            // No second choice on this screen
            deferButtonModel = ButtonModel(text = ""),
            showDeferButton = false
        )
    }
}
