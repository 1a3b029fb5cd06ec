/*
 * Provides one nested attribute key whose string value is KEY.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal class SDKToolkitActionOccurredAttributeConstants {
    object Category {
        object AttributeKey {
            const val KEY = "KEY"
        }
    }
}
