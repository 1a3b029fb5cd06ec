/*
 * Drives one shared bottom-sheet drawer whose content is chosen by the type of a model object.
 * Each show function stores a model on the CommonDrawer and then opens the sheet; closeDrawer
 * stores the string "RESET" and hides the sheet. The lambda from generateDrawerContent later
 * receives whatever was stored and dispatches on its type. Any value that is not one of the three
 * model types, including "RESET", renders the reset filler.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.common.drawer

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer.AddEmergencyContactDrawer
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer.CrashAlertsFAQDrawer
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.drawer.DeleteEmergencyContactConfirmationDrawer
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.AddEmergencyContactDrawerModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.CrashAlertsFAQDrawerContentModel
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.DeleteEmergencyContactConfirmationCardModel
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

@OptIn(ExperimentalMaterialApi::class)
internal class SafetyCommonDrawerBehaviour(
    private val crashAlertsFAQDrawer: CrashAlertsFAQDrawer,
    private val deleteEmergencyContactConfirmationDrawer: DeleteEmergencyContactConfirmationDrawer,
    private val addEmergencyContactDrawer: AddEmergencyContactDrawer,
    private val resetDrawerContent: ResetDrawerContent
) {

    @Composable
    fun generateDrawerContent(crashDetectionSetupViewModel: CrashDetectionSetupViewModel): @Composable() (Any) -> Unit {
        return {
            when (it) {
                is CrashAlertsFAQDrawerContentModel -> crashAlertsFAQDrawer.Create(it)
                is DeleteEmergencyContactConfirmationCardModel -> deleteEmergencyContactConfirmationDrawer.Create(
                    it,
                    crashDetectionSetupViewModel
                )
                is AddEmergencyContactDrawerModel -> addEmergencyContactDrawer.Create(
                    it,
                    crashDetectionSetupViewModel
                )
                else -> {
                    // Also reached for the "RESET" string that closeDrawer stores.
                    resetDrawerContent.Create()
                }
            }
        }
    }

    suspend fun showCrashAlertsFAQDrawer(
        drawerContent: CrashAlertsFAQDrawerContentModel,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        // Content is set before show, so the sheet opens already displaying this model rather than
        // the previous one.
        drawer.setDrawerContentType(drawerContent)
        drawerState.show()
    }

    suspend fun showDeleteContactConfirmationDrawer(
        drawerContent: DeleteEmergencyContactConfirmationCardModel,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        drawer.setDrawerContentType(drawerContent)
        drawerState.show()
    }

    suspend fun showAddEmergencyContactDrawer(
        drawerContent: AddEmergencyContactDrawerModel,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        drawer.setDrawerContentType(drawerContent)
        drawerState.show()
    }

    suspend fun closeDrawer(drawer: CommonDrawer, drawerState: ModalBottomSheetState) {
        // Content is reset before hide suspends, so the filler is in place while the sheet closes.
        drawer.setDrawerContentType("RESET")
        drawerState.hide()
    }
}
