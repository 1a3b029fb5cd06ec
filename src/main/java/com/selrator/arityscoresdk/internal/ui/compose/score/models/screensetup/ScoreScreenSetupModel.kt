package com.selrator.arityscoresdk.internal.ui.compose.score.models.screensetup

/**
 * [ScoreScreenSetupModel] is used when the screen is set up
 * @param viewCallback callback invoked with an integer argument; does nothing by default
 */
data class ScoreScreenSetupModel(val viewCallback: (args: Int) -> Unit = {})
