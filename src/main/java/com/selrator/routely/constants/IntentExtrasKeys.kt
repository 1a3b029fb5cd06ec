/*
 * Holds the string keys for intent extras that carry a deep-link target or a pop-up flow target.
 */
package com.selrator.routely.constants

class IntentExtrasKeys {
    object DeepLinking {
        const val DEEPLINK_TARGET = "DEEPLINK_TARGET"
    }

    object PopUpFlows {
        const val TARGET_POPUP_FLOW = "TARGET_POPUP_FLOW"
    }
}
