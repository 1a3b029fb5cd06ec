/*
 * Wraps a mutable string-keyed map of onboarding properties, empty by default.
 */
package com.selrator.arityonboardingsdk.external.models

data class OnboardingPropertiesModel(val properties: HashMap<String, Any> = hashMapOf())
