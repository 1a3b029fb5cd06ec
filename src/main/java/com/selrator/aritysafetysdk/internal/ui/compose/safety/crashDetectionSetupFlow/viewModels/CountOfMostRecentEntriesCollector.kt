/*
 * Writes each Int the collected flow emits into the view model's _countOfContactEntries value, so
 * the latest emission overwrites earlier ones.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels

import kotlinx.coroutines.flow.FlowCollector

internal class CountOfMostRecentEntriesCollector(private val viewModel: CrashDetectionSetupViewModel) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel._countOfContactEntries.value = value
    }
}
