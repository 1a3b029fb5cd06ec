package com.selrator.routelytoolkitsdk.internal.defaults

/**
 * Holds only nested constant objects. Const values are inlined at compile time, so changing one
 * means rebuilding every caller.
 */
internal class ToolkitSdkDefaults {
    /**
     * Default constants for common values used around the SDK
     */
    object Common {
        const val TOOLKIT_SDK_MODULE_REQUEST_OFFSET = 60000
    }

    /**
     * Default constant String values per language type
     */
    object Language {
        const val STRING_PLACEHOLDER_TIME = "TIME"
    }

    /**
     * List of SDK flavors toolkit implementation is targeting
     */
    object Flavor {
        const val BETA: String = "beta"
    }

}
