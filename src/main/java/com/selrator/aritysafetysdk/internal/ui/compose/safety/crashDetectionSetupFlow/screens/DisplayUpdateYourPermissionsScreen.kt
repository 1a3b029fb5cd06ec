/*
 * Builds the crash-detection setup step that asks the user to update permissions by handing one
 * CrashDetectionSetupFlowModel to a ViewCreator. Every string shown comes from the
 * CrashDetectionSetupViewModel, while the class itself holds only the navigation object used by
 * the primary button. The primary button leaves for the app info screen through
 * crashDetectionNavigation, and the secondary text button hands control back to the caller through
 * handleNextDecline. Nothing is stored between calls, so each composition rebuilds the model from
 * the view model's current strings.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.navigation.CrashDetectionNavigation
import com.selrator.routelytoolkitui.R
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.enums.ButtonType
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.CrashDetectionSetupFlowModel
import com.selrator.routelytoolkitui.external.models.WordingModel

/**
 * Holds the navigation object so the primary button can reach the app info screen without the
 * caller supplying a lambda for it.
 */
internal class DisplayUpdateYourPermissionsScreen(
    private val crashDetectionNavigation: CrashDetectionNavigation
) {

    /**
     * Must run inside composition because it calls remember; the model is assembled fresh on each
     * recomposition, and only the skip callback is kept stable.
     */
    @Composable
    internal fun Create(
        viewCreator: ViewCreator,
        handleNextAccept: () -> Unit,
        handleNextDecline: () -> Unit,
        crashDetectionSetupViewModel : CrashDetectionSetupViewModel) {

        // The content slot stacks the descriptor text, a 32 dp gap, the image, another 32 dp gap
        // and the caption, in that order. The skip callback is remembered with handleNextDecline
        // as its key, so the same lambda instance is reused until the caller passes a different
        // function.
        viewCreator.Create(
            CrashDetectionSetupFlowModel(
                title = WordingModel(
                    crashDetectionSetupViewModel.safetySetupUpdatePermissionsTitle,
                    style = WordingStyle.h5, weight = FontWeight.SemiBold
                ),
                content = {
                    viewCreator.Create(
                        WordingModel(
                            crashDetectionSetupViewModel.safetySetupUpdatePermissionsDescriptor,
                            WordingStyle.body1
                        )
                    )
                    Spacer(modifier = Modifier.height(32.dp))

                    Image(
                        painterResource(id = R.drawable.test_image),
                        contentDescription = "Permissions Off On Switch"
                    )
                    Spacer(modifier = Modifier.height(32.dp))

                    viewCreator.Create(
                        WordingModel(
                            crashDetectionSetupViewModel.safetySetupUpdatePermissionsCaption,
                            WordingStyle.body1
                        )
                    )

                },
                primaryButton = ButtonModel(
                    crashDetectionSetupViewModel.safetySetupUpdatePermissionsButton,
                    textStyle = WordingStyle.body1,
                    enabled = true,
                    callback = {
                        crashDetectionNavigation.goToAppInfo()
                    }
                ),
                secondaryButton = ButtonModel(
                    crashDetectionSetupViewModel.safetySetupUpdatePermissionsSkipButton,
                    textStyle = WordingStyle.body1,
                    enabled = true,
                    callback = remember(handleNextDecline) { { handleNextDecline() } },
                    buttonType = ButtonType.TEXT_BUTTON
                )
            )
        )
    }
}
