/*
 * Feedback backends take the shared contract plus one call to show feedback.
 */
package com.selrator.routelytoolkitconfigurationanalogue.internal.implementations

interface IFeedbackImplementation : IAnalogueImplementation {
    fun displayFeedback()
}
