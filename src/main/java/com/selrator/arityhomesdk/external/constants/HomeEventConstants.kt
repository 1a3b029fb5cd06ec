/*
 * Holds one string constant, reached through the nested ConstantGroup object.
 */
package com.selrator.arityhomesdk.external.constants

class HomeEventConstants {
    object ConstantGroup {
        const val CONSTANT_THING = "Constant Thing"
    }
}
