package com.selrator.routelytoolkitmessage.external.constants

/**
 * Holds no state; its constants sit in nested objects, reached as
 * MessageExceptionConstants.Exception.… without an instance.
 */
class MessageExceptionConstants {
    /**
     * Every WhatWentWrong value begins with the same literal prefix, "Message Toolkit handled
     * exception: ". Keep that prefix when adding a value so all handled-exception messages read
     * alike.
     */
    object Exception {
        /**
         * Keys under which details of a thrown exception are attached. Unlike the setup keys, the
         * value here contains a space.
         */
        object ExceptionAttributeKey {
            /**
             * Attribute key for the message of a thrown exception.
             */
            const val EXCEPTION_MESSAGE = "Exception message"
        }

        /**
         * Describes exceptions or reasons that an error occurred
         *
         */
        object WhatWentWrong {


            /**
             * This is the message for a handled exception that was thrown as a result of an unknown error
             */
            const val NO_ADDITIONAL_INFORMATION =
                "Message Toolkit handled exception: No additional information"

            /**
             * This is the message for a handled exception that was thrown as a result of the MessageManager not being started.
             */
            const val NOT_STARTED = "Message Toolkit handled exception: Not started"

            /**
             * This is the message for a handled exception that was thrown as a result of a failure in the configuration of the message vendor
             */
            const val VENDOR_CONFIGURATION_FAILURE =
                "Message Toolkit handled exception: Vendor configuration failure"

            /**
             * This is the message for a handled exception that was thrown as a result of a failure in the launch of the message vendor
             */
            const val VENDOR_LAUNCH_FAILURE =
                "Message Toolkit handled exception: Vendor launch failure"

            /**
             * This is the message for a handled exception that was thrown as a result of failing to fetch the push token.
             */
            const val RETRIEVING_PUSH_TOKEN =
                "Message Toolkit handled exception: Retrieving push token"


            /**
             * This is the message for a handled exception that was thrown as a result of a failure in uploading a screen view.
             */
            const val UPLOADING_SCREEN_VIEW =
                "Message Toolkit handled exception: Uploading screen view"

            /**
             * This is the message for a handled exception that was thrown as a result of a failure in uploading a custom event.
             */
            const val UPLOADING_CUSTOM_EVENT =
                "Message Toolkit handled exception: Uploading custom event"


            /**
             * This is the message for a handled exception that was thrown as a result of an incomplete map passed on setup.
             */
            const val SETUP_MAP_INCOMPLETE =
                "Message Toolkit handled exception: Setup map incomplete"

            /**
             * This is the message for a handled exception that was thrown as a result of failure
             * during setting User ID on message vendor
             */
            const val UPLOADING_USER_ID =
                "Message Toolkit handled exception: Uploading User Id"


        }
    }

    /**
     * Private, so it is not visible outside this class.
     */
    companion object {
        /**
         * Describes the message prefix that is sent for errors handled by the toolkit.
         */
        private const val HANDLED_EXCEPTION = "Message Toolkit handled exception: "
    }
}
