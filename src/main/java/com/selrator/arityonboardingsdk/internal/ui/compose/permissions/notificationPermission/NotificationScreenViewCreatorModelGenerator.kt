/*
 * Turns the notification screen's content into the toolkit permission model that the UI renders,
 * with an image, a styled title and body, and a continue button. The caller supplies the content
 * model and a continue action. The generator copies the text into wording models with fixed styles
 * and routes the button's callback to that action. Each call builds a new model and keeps nothing
 * between calls.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission

import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.notificationPermission.models.screenContent.NotificationScreenContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.PermissionModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

import java.util.Locale

internal class NotificationScreenViewCreatorModelGenerator {

    /**
     * The button label is upper-cased with the device's default locale, so "Enable" becomes
     * "ENABLE". The button callback only forwards to onContinue. The body text alone gets the
     * ON_SURFACE colour, while the title keeps the default colour for h6.
     */
    fun generate(
        contentModel: NotificationScreenContentModel,
        onContinue: () -> Unit
    ): ViewCreatorBaseModel {
        /**
         * Note: [PermissionModel] extends [ViewCreatorBaseModel], the type returned here.
         */
        return PermissionModel(
            imageModel = ImageModel(contentModel.imageResId),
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
                maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
                callback = { onContinue() }
            ),
            // No second choice on this screen
            deferButtonModel = ButtonModel(text = ""),
            showDeferButton = false
        )
    }
}
