package com.selrator.aritymoresdk.internal.ui.compose.moremenu

import com.selrator.aritymoresdk.internal.enums.MoreMenuViewIdType
import com.selrator.aritymoresdk.internal.ui.compose.moremenu.models.MoreMenuSetupModel

/**
 * Handles a tap on a more menu row: records the tapped item, then hands the row id and its URL
 * ("" when the row has none) to the setup model's callback.
 */
internal class ListItemClickHandler(
    private val setupModel: MoreMenuSetupModel,
    private val urls: Map<MoreMenuViewIdType, String>,
    private val screen: MoreMenuScreen
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        screen.moreAnalogueRecorder.analogueEventTappedMoreItem(screen.tag, id)
        setupModel.viewCallback(
            id,
            MoreMenuScreenViewCreatorModelGenerator().pairClickedViewToURL(id, urls)
        )
    }
}
