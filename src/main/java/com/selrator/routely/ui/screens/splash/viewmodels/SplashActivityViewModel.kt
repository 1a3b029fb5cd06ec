/*
 * Declares a ViewModel with no constructor parameters, state or members.
 */
package com.selrator.routely.ui.screens.splash.viewmodels

import androidx.lifecycle.ViewModel

class SplashActivityViewModel() : ViewModel()
