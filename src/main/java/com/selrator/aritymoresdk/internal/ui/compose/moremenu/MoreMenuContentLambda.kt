package com.selrator.aritymoresdk.internal.ui.compose.moremenu

import androidx.compose.runtime.Composable
import com.selrator.aritymoresdk.internal.enums.MoreMenuViewIdType
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuContentModel
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuSetupModel

/**
 * Content composable lambda for the more menu compose screen.
 *
 * @property content the content model of the more menu screen.
 * @property setupModel to setup the click behavior.
 */
internal class MoreMenuContentLambda(
    private val screen: MoreMenuScreen,
    private val content: MoreMenuContentModel,
    private val setupModel: MoreMenuSetupModel,
    private val urls: Map<MoreMenuViewIdType, String>,
    private val isTripRecordingInProgress: Boolean
) {

    @Composable
    operator fun invoke() {

        // The toggle event is recorded before any state changes. isTripRecordingInProgress is the
        // value passed at construction and is not re-read when the toggle fires.
        screen.DisplayUiList(
            MoreMenuScreenViewCreatorModelGenerator().generate(
                contentModel = content,
                menuViewModel = screen.menuViewModel,
                emitAction = ListItemClickHandler(
                    setupModel, urls, screen
                ),
                toggleHidden = { toggleEvent ->
                    screen.moreAnalogueRecorder.analogueEventManualTripRecording(toggleEvent)
                    if (!toggleEvent && isTripRecordingInProgress) {
                        // Turning the toggle off while a trip is recording also stops that
                        // recording. The stop callback is empty, so its result is not used.
                        screen.aritySDKToolkit.stopManualTripRecording { }
                        // The in-progress flag is cleared right away, not after the stop
                        // completes.
                        screen.menuViewModel.toggleManualRecordingInProgressStatus(false)
                    }
                    screen.menuViewModel.toggleManualRecordingEnabledStatus(toggleEvent)
                },
            )
        )
    }
}
