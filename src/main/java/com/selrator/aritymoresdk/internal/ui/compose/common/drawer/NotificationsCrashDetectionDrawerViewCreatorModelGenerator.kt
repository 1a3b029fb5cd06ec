/*
 * Turns a notification drawer content model into a crash-alerts confirmation drawer model. The
 * title and the two paragraphs become wording models on the background colour. Two buttons are
 * built whose callbacks call back into the same content model. generate is the entry point, and
 * the private helpers only set style and colour. The cancel button resets the toggle and closes
 * the drawer, while the turn-off button only closes the drawer.
 */
package com.selrator.aritymoresdk.internal.ui.compose.common.drawer

import com.selrator.aritymoresdk.internal.ui.compose.notifications.drawer.screencontent.NotificationDrawerContentModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashAlertsConfirmationDrawerModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel

internal class NotificationsCrashDetectionDrawerViewCreatorModelGenerator {

    /**
     * Text is read from the model when this is built. The button callbacks keep the model itself
     * and call it only when tapped. Turn-off is placed as the first button and cancel as the
     * second.
     */
    fun generate(notificationDrawerModel: NotificationDrawerContentModel): ViewCreatorBaseModel {
        return CrashAlertsConfirmationDrawerModel(
            title = generateTitle(notificationDrawerModel.title),
            paragraph1 = generateParagraph(notificationDrawerModel.paragraph1),
            paragraph2 = generateParagraph(notificationDrawerModel.paragraph2),
            firstButton = generateButtonTurnOff(notificationDrawerModel),
            secondButton = generateButtonCancel(notificationDrawerModel)
        )
    }

    private fun generateTitle(title: String) = WordingModel(
        words = title,
        style = WordingStyle.h6,
        colour = WordingColour.ON_BACKGROUND,
    )

    /**
     * Both paragraphs share this body1 style, so a style change here affects both of them.
     */
    private fun generateParagraph(words: String) = WordingModel(
        words = words,
        style = WordingStyle.body1,
        colour = WordingColour.ON_BACKGROUND
    )

    /**
     * A text-style button. When tapped it calls resetToggle(true) before closeDrawer(true), so the
     * toggle reset happens before the close.
     */
    private fun generateButtonCancel(notificationDrawerModel: NotificationDrawerContentModel) =
        ButtonModel(
            notificationDrawerModel.buttonCancel, enabled = true, buttonType = ButtonType.TEXT_BUTTON,
            maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
            callback = {
                notificationDrawerModel.resetToggle(true)
                notificationDrawerModel.closeDrawer(true)
            }
        )

    /**
     * A filled button with the same large horizontal padding as cancel. Its callback only calls
     * closeDrawer(true) and never calls resetToggle.
     */
    fun generateButtonTurnOff(notificationDrawerModel: NotificationDrawerContentModel) =
        ButtonModel(
            notificationDrawerModel.buttonTurnOff,
            enabled = true,
            buttonType = ButtonType.BUTTON,
            maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingLarge,
            callback = {
                notificationDrawerModel.closeDrawer(true)
            }
        )
}
