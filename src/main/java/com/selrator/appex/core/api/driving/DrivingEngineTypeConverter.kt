/*
 * Gathers the mappings from raw engine values to the public enums in one place, with each function
 * delegating to the target enum's own lookup.
 */
package com.selrator.appex.core.api.driving

object DrivingEngineTypeConverter {

    fun toErrorCategory(category:String):DrivingError.ErrorCategory {
       return DrivingError.ErrorCategory.fromCategory(category)
    }

    fun toErrorType(code:Int):DrivingError.ErrorType {
        return DrivingError.ErrorType.fromCode(code)
    }

    fun toSensorType(code:Int):SensorType {
        return SensorType.fromCode(code)
    }

    /**
     * A null code stays null instead of becoming UNKNOWN, while a non-null code that
     * TerminationType does not list still maps to UNKNOWN.
     */
    fun toTerminationType(code: Int?): DrivingEngineTripInfo.TerminationType? {
        return code?.let { DrivingEngineTripInfo.TerminationType.fromCode(it) }
    }

    fun toTerminationReason(code: Int?): DrivingEngineTripInfo.TerminationReason? {
        return code?.let { DrivingEngineTripInfo.TerminationReason.fromCode(it) }
    }
}
