/*
 * Builds the ordered lists of view models that make up an onboarding debug screen. Both methods
 * read current values from a DebugScreenContentModel snapshot and return a new ArrayList whose
 * order is the display order. The credential list sends every edit and the save action back
 * through callbacks carried by that snapshot. The progress list instead writes each dropdown or
 * switch change straight to the OnboardingRepository, blocking the calling thread until each write
 * returns.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.debug

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrator.arityonboardingsdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.DebugWordingInputModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.models.WordingDropdownModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.models.WordingSwitchModel
import kotlinx.coroutines.runBlocking

/**
 * The repository is used only by the callbacks in generateProgressFlags; generateCredentials never
 * touches it and relies only on the callbacks inside contentDebug.
 */
@ExcludeClassFromJacocoGeneratedReport
class DebugScreenViewCreatorModelGenerator(private val repository: OnboardingRepository) {
    /**
     * Label texts for the models below: the entries ending in a colon label the credential input
     * rows, the ones ending in a question mark label the progress switches, and the rest are
     * section headings or the dropdown label.
     */
    companion object {
        const val CREDENTIALS = "Credentials"
        const val ORG_ID = "Org ID:"
        const val USER_ID = "User ID:"
        const val DEVICE_ID = "Device ID:"
        const val ACTIVATION_CODE = "Activation Code:"
        const val PROGRESS_BREADCRUMBS = "Progress Breadcrumbs"
        const val TERMS_OF_SERVICE_ACCEPTED = "Terms of Service accepted?"
        const val DEVICE_OS_VERSION = "Device OS Version"
        const val ACTIVATION_CODE_ACCEPTED = "Activation code successful?"
        const val PERMISSIONS_COMPLETE = "Permissions flow finished?"
        const val ORG_ICON_CHANGE_COMPLETE = "Org icon change complete?"
        const val SDK_OPTED_IN = "SDK opt in successful?"
        const val SDK_VERSION = "SDK Version"
    }

    /**
     * Generate models for allowing users to change credentials for testing or otherwise
     */
    fun generateCredentials(contentDebug: DebugScreenContentModel): ArrayList<ViewCreatorBaseModel> {
        // Order is heading, then the org, user, device and activation code inputs, then the save
        // button. Each input starts from the value in contentDebug and forwards every edit to its
        // matching callback. The button lambda defers onSaveAndOptIn until the button is pressed,
        // so building the list never triggers a save.
        return arrayListOf(
            WordingModel(
                words = CREDENTIALS,
                style = WordingStyle.h5,
                align = TextAlign.Start
            ),
            DebugWordingInputModel(
                labelWording = WordingModel(words = ORG_ID),
                inputWording = WordingModel(words = contentDebug.orgId),
                onInputChange = contentDebug.onOrgChange
            ),
            DebugWordingInputModel(
                labelWording = WordingModel(words = USER_ID),
                inputWording = WordingModel(words = contentDebug.userId),
                onInputChange = contentDebug.onUserChange
            ),
            DebugWordingInputModel(
                labelWording = WordingModel(words = DEVICE_ID),
                inputWording = WordingModel(words = contentDebug.deviceId),
                onInputChange = contentDebug.onDeviceChange
            ),
            DebugWordingInputModel(
                labelWording = WordingModel(words = ACTIVATION_CODE),
                inputWording = WordingModel(words = contentDebug.activationCode),
                onInputChange = contentDebug.onActivationChange
            ),
            ButtonModel(
                text = "Save & Opt In",
                callback = { contentDebug.onSaveAndOptIn() }
            )
        )
    }

    /**
     * Generate models for all status flags and events.
     */
    fun generateProgressFlags(contentDebug: DebugScreenContentModel): ArrayList<ViewCreatorBaseModel> {
        // The list starts with a 24 dp spacer, then the version dropdown section and the
        // breadcrumb switches, each section with an 8 dp gap under its heading. Every current
        // value is read once, when the list is built. The callbacks write only to the repository
        // and never change these models, so the screen shows a new state only after the list is
        // built again from a fresh contentDebug.
        return arrayListOf(
            SpaceModel(24.dp),
            WordingModel(
                words = DEVICE_OS_VERSION,
                style = WordingStyle.h5,
                align = TextAlign.Start),
            SpaceModel(8.dp),
            WordingDropdownModel(
                label = WordingModel(
                    words = SDK_VERSION,
                    style = WordingStyle.body2,
                    align = TextAlign.Start,
                    weight = FontWeight.Bold
                ),
                currentSelection = WordingModel(
                    words = contentDebug.sdkVersionNumber.toString(),
                    style = WordingStyle.body2,
                    align = TextAlign.Start),
                dropdownList = arrayListOf(29, 30, 31),
                itemSelectedCallback = { value ->
                    runBlocking {
                        // runBlocking holds the thread that fires the callback until the
                        // repository call finishes, so the value is stored before the callback
                        // returns. The chosen item is passed through unchanged, and only 29, 30 or
                        // 31 can be picked. The shown selection is sdkVersionNumber as text, so a
                        // stored 30 displays as "30".
                        repository.sdkVersion(value)
                    }
                }
            ),
            SpaceModel(24.dp),
            WordingModel(
                words = PROGRESS_BREADCRUMBS,
                style = WordingStyle.h5,
                align = TextAlign.Start),
            SpaceModel(8.dp),
            WordingSwitchModel(
                wording = WordingModel(
                    words = ACTIVATION_CODE_ACCEPTED,
                    style = WordingStyle.subtitle2,
                    align = TextAlign.Start),
                switchChecked = contentDebug.activationCodeAccepted,
                switchCheckedChangedCallback = { isChecked ->
                    runBlocking {
                        // Same blocking write as the dropdown, with the new switch state, checked
                        // or unchecked, stored as the activation code flag.
                        repository.activationCodeAccepted(isChecked)
                    }
                },
                switchEnabled = true
            ),
            WordingSwitchModel(
                wording = WordingModel(
                    words = TERMS_OF_SERVICE_ACCEPTED,
                    style = WordingStyle.subtitle2,
                    align = TextAlign.Start),
                switchChecked = contentDebug.termsOfServiceAccepted,
                switchCheckedChangedCallback = { isChecked ->
                    runBlocking {
                        // Stores the new terms-of-service state; the switch starts from
                        // contentDebug.termsOfServiceAccepted.
                        repository.termsOfServiceAccepted(isChecked)
                    }
                },
                switchEnabled = true
            ),
            WordingSwitchModel(
                wording = WordingModel(
                    words = PERMISSIONS_COMPLETE,
                    style = WordingStyle.subtitle2,
                    align = TextAlign.Start),
                switchChecked = contentDebug.permissionsFlowComplete,
                switchCheckedChangedCallback = { isChecked ->
                    runBlocking {
                        // Stores whether the permissions flow is marked finished; turning the
                        // switch off stores false rather than clearing the flag.
                        repository.permissionsFlowComplete(isChecked)
                    }
                },
                switchEnabled = true
            ),
            WordingSwitchModel(
                wording = WordingModel(
                    words = ORG_ICON_CHANGE_COMPLETE,
                    style = WordingStyle.subtitle2,
                    align = TextAlign.Start),
                switchChecked = contentDebug.orgIconChangeComplete,
                switchCheckedChangedCallback = { isChecked ->
                    runBlocking {
                        // Stores the org icon change flag; like the other switches, it is always
                        // enabled, so the flag can be set or cleared at any time.
                        repository.orgIconChangeComplete(isChecked)
                    }
                },
                switchEnabled = true
            ),
            WordingSwitchModel(
                wording = WordingModel(
                    words = SDK_OPTED_IN,
                    style = WordingStyle.subtitle2,
                    align = TextAlign.Start),
                switchChecked = contentDebug.sdkOptedIn,
                switchCheckedChangedCallback = { isChecked ->
                    runBlocking {
                        // Stores the opt-in flag directly, without calling onSaveAndOptIn, so
                        // toggling here does not run the save path used by the credentials button.
                        repository.sdkOptedIn(isChecked)
                    }
                },
                switchEnabled = true
            ),
        )
    }
}
