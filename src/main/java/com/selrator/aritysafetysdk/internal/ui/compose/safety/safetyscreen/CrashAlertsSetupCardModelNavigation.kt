package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.models.SafetyScreenSetupModel

/**
 * Represents the navigation handler for the crash alerts setup card.
 *
 * This class implements a function that takes an integer parameter (`i`) and invokes
 * the navigation function `navToCrashDetectionSetupFlow` defined in the [SafetyScreenSetupModel].
 *
 * @property setupModel The [SafetyScreenSetupModel] instance containing navigation logic.
 */
class CrashAlertsSetupCardModelNavigation(
    private val setupModel: SafetyScreenSetupModel
) : Function1<Int, Unit> {

    /**
     * Invokes the navigation function in the [SafetyScreenSetupModel] with the given integer `i`.
     *
     * @param i An integer parameter that is passed to the navigation function.
     */
    override fun invoke (
        i: Int
    ) {
        // The integer is passed on unchanged. Any rules on its range belong to
        // navToCrashDetectionSetupFlow, because this wrapper adds no checks or mapping.
        setupModel.navToCrashDetectionSetupFlow(i)
    }
}
