/*
 * Builds and shows the crash-alert setup card on the safety screen. Display takes diagnostic
 * failures from diagnosticViewModel and three state flows from the safety and more repositories,
 * and turns them into five flags. It then asks safetyScreenViewModel for the icon, title, body and
 * action text that match those flags. The finished model goes to SafetyCrashAlertsSetUpCardView,
 * followed by a small vertical spacer. Create is the entry point, and Display recomposes whenever
 * one of the collected flows emits.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.selrator.aritymoresdk.internal.repository.MoreRepository
import com.selrator.aritymoresdk.internal.ui.activities.ActivityStarter
import com.selrator.aritymoresdk.internal.ui.compose.diagnostics.viewmodels.DiagnosticViewModel
import com.selrator.aritysafetysdk.internal.repository.SafetyRepository
import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels.SafetyScreenViewModel
import com.selrator.routely.core.ui.viewmodels.CoreViewModel
import com.selrator.routelytoolkitui.external.constants.ComposeConstants
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.IconModel
import com.selrator.routelytoolkitui.external.models.InformationCardModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardFlagsModel
import com.selrator.routelytoolkitui.external.models.SafetyCrashAlertsSetupCardModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.internal.views.SafetyCrashAlertsSetUpCardView

/**
 * The card holds only references to view models and repositories and keeps no state of its own, so
 * every flag is computed again on each composition.
 */
internal class CrashDetectionSetupCard(
    private val safetyScreenViewModel: SafetyScreenViewModel,
    private val diagnosticViewModel: DiagnosticViewModel,
    private val safetyRepository: SafetyRepository,
    private val moreRepository: MoreRepository,
    @Suppress("UnusedPrivateProperty") private val coreViewModel: CoreViewModel
) {

    @Composable
    fun Create() {
        Display {
        }
    }

    @Composable
    private fun Display(
        navToCrashDetectionSetupFlow: () -> Unit
    ) {
        // The context is read during composition so that the card's click callback can start
        // activities later, outside composition.
        val context = LocalContext.current
        // True only when exactly one diagnostic has failed and its key is the
        // notification-permission key. A map holding just that key gives true, and that key plus
        // any other gives false.
        val isNotificationPermissionDiagnosticFailedAlone =
            (diagnosticViewModel.diagnosticFailureMap.size == 1 &&
                        diagnosticViewModel.diagnosticFailureMap.containsKey(diagnosticViewModel.fetchNotificationPermission()))

        // True for any non-empty failure map except the notification-only case above, so this flag
        // and the previous one are never both true. An empty map makes both false.
        val hasAnyDiagnosticFailureOtherThanNotification =
             diagnosticViewModel.diagnosticFailureMap.isNotEmpty() && !isNotificationPermissionDiagnosticFailedAlone

        // collectAsState(false) gives false until each flow emits, so the first frame shows setup
        // as neither incomplete nor done and the toggle as off.
        val crashAlertSetUpCardFlags: MutableList<Boolean> = mutableListOf(
            hasAnyDiagnosticFailureOtherThanNotification,
            isNotificationPermissionDiagnosticFailedAlone,
            safetyRepository.crashAlertSetUpIncompleteFlow.collectAsState(false).value,
            safetyRepository.crashAlertSetUpFlow.collectAsState(false).value,
            moreRepository.isToggleCheckedFlow.collectAsState(false).value
        )
        // Each index here must match its position in the list above. Reordering either side swaps
        // flags without any error.
        val modelObject = (SafetyCrashAlertsSetupCardFlagsModel(
            globalError = crashAlertSetUpCardFlags[0],
            notificationsDisabled = crashAlertSetUpCardFlags[1],
            crashAlertsSetUpIncomplete = crashAlertSetUpCardFlags[2],
            crashAlertsSetUp = crashAlertSetUpCardFlags[3],
            crashAlertsOn = crashAlertSetUpCardFlags[4]
        ))

        // The same modelObject goes to every provider, so the icon, title, body and action text
        // are always chosen from one consistent set of flags.
        val safetyScreenFlags: SafetyCrashAlertsSetupCardModel =
            SafetyCrashAlertsSetupCardModel(
                crashAlertsSetupCardFlagsModel = modelObject,
                informationCardModel =
                InformationCardModel(
                    imageId =
                    safetyScreenViewModel.provideCorrectCrashAlertSetupCardIcon(
                        isSystemInDarkTheme(),
                        modelObject
                    ),
                    title = safetyScreenViewModel.provideCorrectCrashAlertSetupCardTitle(
                        modelObject
                    ),
                    body = safetyScreenViewModel.provideCorrectCrashAlertSetupCardBodyText(
                        modelObject
                    ),
                    actionText = safetyScreenViewModel.provideCorrectCrashAlertSetupCardActionText(
                        modelObject
                    ),
                    uniqueViewId = 0,
                    callback = {
                        when {
                            // Branches are tried in order, so an incomplete setup takes precedence
                            // over both diagnostic flags when several are true.
                            modelObject.crashAlertsSetUpIncomplete -> {
                            }

                            // For example, with only the notification permission failing and setup
                            // complete, notificationsDisabled is true and the tap opens
                            // diagnostics. With no failures and setup complete, the tap falls
                            // through to notification settings.
                            modelObject.notificationsDisabled || modelObject.globalError -> {
                                //navigates to diagnostics screen
                                ActivityStarter().startDiagnosticsActivity(context)
                            }

                            else -> {
                                // navigate to notification settings
                                ActivityStarter().startNotificationActivity(context)
                            }
                        }
                    }
                ),
                setupButton = ButtonModel(
                    text = safetyScreenViewModel.crashAlertsSetupCardButtonText,
                    textStyle = WordingStyle.body1,
                    maxWidthHorizontalPadding = ComposeConstants.Common.standardHorizontalPaddingSmall,
                    fillMaxWidth = true,
                    enabled = true,
                    callback = {
                        //  No op
                    }
                ),
                queryText = WordingModel(
                    words = safetyScreenViewModel.crashAlertsSetupCardQueryText
                ),
                queryIcon = IconModel(
                    iconId = safetyScreenViewModel.queryIcon(isSystemInDarkTheme())
                ),
                faqOnClick = { }
            )
        //composable doesn't handle any visibility checks for now,, it will show all the time and UI has to always manage when it needs to show this the banner
        SafetyCrashAlertsSetUpCardView().Create(safetyScreenFlags)
        // Adds a fixed small gap below the card, using the same shared padding constants as the
        // button.
        Spacer(modifier = Modifier.height(ComposeConstants.Common.standardVerticalPaddingSmall))
    }
}
