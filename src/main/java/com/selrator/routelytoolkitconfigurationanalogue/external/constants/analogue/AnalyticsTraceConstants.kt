/*
 * Holds the event name for developer trace events and the attribute keys that label a trace's
 * module, class, key, message, value and extra information.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.constants.analogue

class AnalyticsTraceConstants {
    object EventName {
        const val DEVELOPER_TRACE = "Trace"
    }

    object TraceKeys {
        const val MODULE_NAME = "Module Name"
        const val CLASS_NAME = "Class Name"
        const val KEY = "Key"
        const val MESSAGE = "Message"
        const val VALUE = "Value"
        const val MORE_INFO = "More Info"
    }
}
