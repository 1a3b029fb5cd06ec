/*
 * Names the setup keys for analytics and feedback, and the string codes for how feedback is
 * invoked.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.constants.analogue

class AnalogueSetupConstants {
    object Keys {
        const val ANALYTICS_KEY = "ANALYTICS_KEY"
        const val FEEDBACK_KEY = "FEEDBACK_KEY"
    }

    object FeedbackInvocationMethods {
        const val SCREENSHOT = "SCREENSHOT"
        const val NONE = "NONE"
        /**
         * This code and FLOATING_ACTION_BUTTON's code are shorter than their constant names.
         */
        const val SHAKE_THE_DEVICE = "SHAKE"
        const val TWO_FINGER_SWIPE_LEFT = "TWO_FINGER_SWIPE_LEFT"
        const val FLOATING_ACTION_BUTTON = "FLOATING_BUTTON"
    }
}
