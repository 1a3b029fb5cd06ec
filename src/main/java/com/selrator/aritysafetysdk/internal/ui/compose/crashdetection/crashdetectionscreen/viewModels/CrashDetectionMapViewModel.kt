/*
 * Exposes the crash detection map type as Compose state. At construction, a coroutine in
 * viewModelScope collects the repository's mapTypeFlow and copies each emission into mapType.
 * Readers see 1 until the first emission, and collection stops when the ViewModel is cleared.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.crashdetection.crashdetectionscreen.viewModels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.aritysafetysdk.internal.repository.SafetyRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CrashDetectionMapViewModel(
    private val safetyRepository: SafetyRepository
) : ViewModel() {

    private val tag = javaClass.simpleName

    var mapType by mutableStateOf(1)
        private set

    private val observeMapType: Job = viewModelScope.launch {
        safetyRepository.mapTypeFlow.collect { mapTypeResponded ->
            mapType = mapTypeResponded
        }
    }
}
