/*
 * Connects a lazily created More manager to the app and turns one of its reported actions into a
 * tab switch. setup registers handleMoreActionOccurred as the manager's callback, so actions only
 * reach this class after setup has run; start then starts the manager. The host supplies the tab
 * switch through setNavigationTabSwitch.
 */
package com.selrator.routely.base.featuremodulestarters

import com.selrator.aritymoresdk.external.MoreManager
import com.selrator.aritymoresdk.external.enums.MoreActionOccurredType
import com.selrator.routely.R
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

class MoreFeatureModuleStarter(
    private val moreManager: Lazy<MoreManager>,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
) {

    private val tag = javaClass.name
    /**
     * Defaults to a no-op, so a matching action that arrives before the host sets a switch is
     * dropped.
     */
    private var navigationTabSwitch: (tabId: Int) -> Unit = {}

    fun setNavigationTabSwitch(switchToTab: (tabId: Int) -> Unit) {
        navigationTabSwitch = switchToTab
    }

    fun setup() {
        baseAnalogueRecorder.trace(tag, "feature module setup more")
        moreManager.value.setup()
        moreManager.value.setFeatureActionOccurredCallback(::handleMoreActionOccurred)
    }

    fun start() {
        baseAnalogueRecorder.trace(tag, "feature module start more")
        moreManager.value.start()
    }

    private fun handleMoreActionOccurred(featureActionOccurredModel: FeatureActionOccurredModel) {
        // Every other action type is ignored.
        if (featureActionOccurredModel.actionOccurredType == MoreActionOccurredType.SOMETHING_WENT_WRONG_BANNER_TAPPED) {
            navigationTabSwitch(R.id.hubActivity_moreTab)
        }
    }
}
