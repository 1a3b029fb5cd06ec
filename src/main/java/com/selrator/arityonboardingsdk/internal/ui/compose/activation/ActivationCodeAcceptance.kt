/*
 * Marks the activation code as accepted by passing true to the repository's suspending update.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation

import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository

internal suspend fun acceptActivationCode(repository: OnboardingRepository) {
    repository.activationCodeAccepted(true)
}
