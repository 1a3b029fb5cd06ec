/*
 * Exposes two calls that tell CoreRepository to hide or show the bottom navigation menu. Each call
 * launches its own coroutine in viewModelScope, which is cancelled when the ViewModel is cleared.
 */
package com.selrator.routely.core.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.routely.core.repository.CoreRepository
import kotlinx.coroutines.launch

class CoreViewModel(private val coreRepository: CoreRepository) : ViewModel() {
    fun toggleNavBarOff () {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(false)
        }
    }

    fun toggleNavBarOn () {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(true)
        }
    }
}
