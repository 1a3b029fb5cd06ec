/*
 * Writes one trip's tick into the shared snapshot map; unchecking stores false instead of removing
 * the id.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class CheckboxStateSetter(private val checkboxMap: SnapshotStateMap<String, Boolean>) : (String, Boolean) -> Unit {
    override fun invoke(id: String, checked: Boolean) {
        checkboxMap[id] = checked
    }
}
