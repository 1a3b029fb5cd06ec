/*
 * Callback that ignores its key and stores each value it receives in the view model's
 * timelineYesterday, replacing any earlier one.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class YesterdayObserver(
    private val viewModel: TripDisplayViewModel
) : Function2<String, String, Unit> {

    override fun invoke(key: String, value: String) {
        viewModel.timelineYesterday = value
    }
}
