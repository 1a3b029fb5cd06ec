/*
 * Builds developer-trace output from the same fields in two forms: a keyed map that
 * BaseAnalogueRecorder passes to analogue.trace, and a single "TRACE:" text line. Whether tracing
 * runs depends on the "developer-trace-enabled" value read through configurationManager. In both
 * forms, any optional field left as an empty string is omitted.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.recorder

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

class AnalogueTraceGenerator(
    val configurationManager: ConfigurationManager
) {

    /**
     * Passes false as the fallback. BaseAnalogueRecorder.trace calls this on every trace, so the
     * setting is read again each time and is not cached here.
     */
    fun traceEnabled() = configurationManager.fetch("developer-trace-enabled", false)

    fun generateTraceMap(
        moduleName: String,
        tag: String,
        message: String,
        key: String = "",
        value: String = "",
        moreInfo: String = ""
    ): HashMap<String, Any> {

        // A new map is built on each call. The three required fields are always present. For
        // example, ("M", "T", "hi", value = "v") gives {Module Name=M, Class Name=T, Message=hi,
        // Value=v} and has no Key entry.
        val map = HashMap<String, Any>()

        map["Module Name"] = moduleName
        map["Class Name"] = tag
        map["Message"] = message

        // An empty string counts as absent, so a caller cannot record a blank key. The same rule
        // applies to value and moreInfo below.
        if (key.isNotEmpty()) {
            map["Key"] = key
        }

        if (value.isNotEmpty()) {
            map["Value"] = value
        }

        if (moreInfo.isNotEmpty()) {
            map["More Info"] = moreInfo
        }

        return map
    }

    fun generateLogContent(
        module: String = "",
        message: String,
        key: String = "",
        value: String = "",
        moreInfo: String = ""
    ): String {

        // Each part is appended in a fixed order. For example, module "M", message "hi", key "k"
        // and value "v" give "TRACE:<hi> <M>: <k>:<v>". The value has no leading space so that it
        // sits right after the key's colon.
        val stringBuffer = StringBuffer("TRACE:<$message>")

        if (module.isNotEmpty()) {
            stringBuffer.append(" <$module>:")
        }

        if (key.isNotEmpty()) {
            stringBuffer.append(" <$key>:")
        }

        if (value.isNotEmpty()) {
            stringBuffer.append("<$value>")
        }

        if (moreInfo.isNotEmpty()) {
            stringBuffer.append(" <$moreInfo>")
        }

        return stringBuffer.toString()
    }

}
