/*
 * Defines string constants for messaging events, grouped into nested objects. Event names are
 * reported by the vendor or by a listener, property keys label the details attached to listener
 * events, and property values hold known payload contents. Because every entry is a const val,
 * each value is inlined at compile time, so changing one requires recompiling every module that
 * uses it.
 */
package com.selrator.routely.core.constants

class MessageEventConstants {
    object Unknown{
        /**
         * Sits apart from the vendor and listener groups, so it can serve as a shared value where
         * no specific event or key applies.
         */
        const val UNKNOWN = "UNKNOWN"
    }

    object Vendor{
        object EventName {
            const val ON_VENDOR_LAUNCH_COMPLETE = "Message Toolkit: Message vendor launch complete"
            const val ON_VENDOR_CONFIGURATION_COMPLETE = "Message Toolkit: Message vendor configuration complete"
        }
    }

    object Listener{
        object EventName{
            const val ON_PUSH_TOKEN_CREATED = "Message Toolkit: ON PUSH TOKEN CREATED"
            const val ON_PUSH_TOKEN_UPDATED = "Message Toolkit: ON PUSH TOKEN UPDATED"
            /**
             * Its string differs from ON_PUSH_TOKEN_UPDATED by a single word, and that text is the
             * only thing that tells the two events apart.
             */
            const val ON_FCM_PUSH_TOKEN_UPDATED = "Message Toolkit: ON FCM_PUSH TOKEN UPDATED"
            const val ON_PUSH_RECEIVED = "Message Toolkit: ON PUSH RECEIVED"
            const val ON_DEEPLINK_NOTIFICATION_OPENED = "Message Toolkit: ON_DEEPLINK_NOTIFICATION_OPENED"
            const val ON_NOTIFICATION_POSTED = "Message Toolkit: ON NOTIFICATION POSTED"
            const val ON_NOTIFICATION_OPENED = "Message Toolkit: ON NOTIFICATION OPENED"
            const val ON_NOTIFICATION_DISMISSED = "Message Toolkit: ON NOTIFICATION DISMISSED"
            const val ON_NOTIFICATION_FOREGROUND_ACTION = "Message Toolkit: ON NOTIFICATION FOREGROUND ACTION"
            const val ON_NOTIFICATION_BACKGROUND_ACTION = "Message Toolkit: ON NOTIFICATION BACKGROUND ACTION"

        }

        /**
         * Some keys contain spaces and some use underscores, so a lookup has to match each value
         * exactly as written.
         */
        object EventPropertyKey{
            const val PUSH_TOKEN = "PUSH_TOKEN"
            const val TITLE = "TITLE"
            const val ALERT = "ALERT"
            const val SUMMARY = "SUMMARY"
            const val ACTIONS = "ACTIONS"
            const val RAW = "RAW"
            const val DEEPLINK = "DEEPLINK"
            const val NOTIFICATION_CHANNEL = "NOTIFICATION CHANNEL"
            const val SENDER_ID = "SENDER ID"
            const val ARITY_EXTRA_KEY = "ARITY_EXTRA_KEY"

        }

        object EventPropertyValues{
            /**
             * This is the only listed value, and Kotlin string equality is case-sensitive, so a
             * received value must match this spelling exactly.
             */
            const val UPLOAD_DRIVING_ENGINE_LOGS = "UploadDrivingEngineLogs"

        }
    }
}
