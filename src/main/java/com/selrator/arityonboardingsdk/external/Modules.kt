/*
 * Groups both onboarding Koin modules, core first, so they can be loaded together.
 */
package com.selrator.arityonboardingsdk.external

import com.selrator.arityonboardingsdk.internal.di.fetchOnboardingModule
import com.selrator.arityonboardingsdk.internal.di.fetchOnboardingUIModule

val onboardingModule = listOf(fetchOnboardingModule(), fetchOnboardingUIModule())
