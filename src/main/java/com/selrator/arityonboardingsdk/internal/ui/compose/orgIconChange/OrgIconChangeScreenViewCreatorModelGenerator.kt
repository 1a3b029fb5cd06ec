/*
 * Builds the view model for a screen that shows the current and the new app icon, mapping the
 * content model's images and text onto an OrgIconChangeModel. The continue button and, outside
 * RELEASE builds, a tap on the new icon both call the repository to mark the icon change complete
 * with true and then hand control to a caller-supplied callback. Each repository call runs inside
 * runBlocking, so the clicking thread waits for it before the callback fires.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange

import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.orgIconChange.models.screenContent.OrgIconChangeScreenContentModel
import com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration.BuildType
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.ImageModel
import com.selrator.routelytoolkitui.external.models.OrgIconChangeModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import kotlinx.coroutines.runBlocking

internal class OrgIconChangeScreenViewCreatorModelGenerator(private val repository: OnboardingRepository) {

    fun generate(
        contentModel: OrgIconChangeScreenContentModel,
        onContinue: () -> Unit,
        buildType: BuildType,
        onContinueWithoutTriggerOrgChange: () -> Unit
    ): ViewCreatorBaseModel {

        val topLeftImageModel = ImageModel(contentModel.currentAppIconImageResId)
        val topLeftWordingModel = WordingModel(contentModel.currentAppIconText)
        // RELEASE builds are guarded twice here: newIconClickable sets clickable to false, and
        // newIconOnClick also returns without acting, so a tap that still reached the callback
        // would do nothing.
        val topRightImageModel =
            ImageModel(
                imageId = contentModel.newAppIconImageResId,
                clickable = newIconClickable(buildType),
                callback = {
                    newIconOnClick(
                        buildType,
                        onContinueWithoutTriggerOrgChange
                    )
                }
            )
        val topRightWordingModel = WordingModel(contentModel.newAppIconText)
        val arrowImageModel = ImageModel(
            imageId = contentModel.arrow,
            iconTintColourHex = contentModel.arrowColourTintHex
        )
        val titleModel = WordingModel(
            words = contentModel.title,
            style = WordingStyle.h6
        )
        val bodyModel = WordingModel(
            words = contentModel.body,
            colour = WordingColour.ON_SURFACE
        )
        // Blocking until orgIconChangeComplete(true) returns means the completion flag is written
        // before onContinue moves the flow on.
        val buttonModel = ButtonModel(
            text = contentModel.buttonText,
            callback = {
                runBlocking {
                    repository.orgIconChangeComplete(true)
                }
                onContinue()
            }
        )
        return OrgIconChangeModel(
            currentAppIconImageModel = topLeftImageModel,
            currentAppIconWordingModel = topLeftWordingModel,
            newAppIconImageModel = topRightImageModel,
            newAppIconWordingModel = topRightWordingModel,
            arrowImageModel = arrowImageModel,
            titleWordingModel = titleModel,
            bodyWordingModel = bodyModel,
            continueButtonModel = buttonModel)
    }

    private fun newIconOnClick(
        buildType: BuildType,
        onContinueWithoutTriggerOrgChange: () -> Unit
    ) {
        // Every BuildType other than RELEASE falls into the else branch, so any debug or other
        // non-release build may skip ahead from the new icon.
        when (buildType) {
            BuildType.RELEASE -> return
            else -> {
                // This is the same repository call as the continue button makes, but the caller's
                // follow-up is onContinueWithoutTriggerOrgChange rather than onContinue.
                runBlocking { repository.orgIconChangeComplete(true) }
                onContinueWithoutTriggerOrgChange()
            }
        }
    }

    /**
     * This follows the same split as newIconOnClick: false for RELEASE and true for every other
     * BuildType.
     */
    private fun newIconClickable(buildType: BuildType): Boolean {
        return when (buildType) {
            BuildType.RELEASE -> false
            else -> true
        }
    }
}
