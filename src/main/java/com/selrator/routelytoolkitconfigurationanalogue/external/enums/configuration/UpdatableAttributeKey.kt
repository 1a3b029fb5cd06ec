package com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration

import kotlin.reflect.KClass

/**
 * Enum representing an attribute that can be updated
 * @property expectedValueType The [KClass] that is expected to be the corresponding value for this [UpdatableAttributeKey]
 */
enum class UpdatableAttributeKey(val expectedValueType: KClass<*>) {
    /**
     * Expects Boolean, the same type as SetupModel.testDiagnosticThresholds, its apparent
     * counterpart.
     */
    TEST_DIAGNOSTIC_THRESHOLDS(Boolean::class);
}
