/*
 * Pairs an action type with free-form attributes, which default to a new empty mutable map per
 * instance.
 */
package com.selrator.arityonboardingsdk.external.models

import com.selrator.arityonboardingsdk.external.enums.OnboardingActionOccurredType

data class OnboardingActionOccurredModel(val actionOccurredType : OnboardingActionOccurredType,
                                         val actionOccurredAttributes: HashMap<String, Any> = hashMapOf())
