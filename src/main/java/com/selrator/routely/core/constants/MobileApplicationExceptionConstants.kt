/*
 * Builds the strings used for reporting handled exceptions from one private prefix, and supplies
 * keys for the details attached to each report.
 */
package com.selrator.routely.core.constants

class MobileApplicationExceptionConstants {
    companion object{
        private const val HANDLED_EXCEPTION = "Mobile Application handled exception: "
    }
    object Exception{
        object WhatWentWrong{
            /**
             * A template made only of const vals is itself constant, so this resolves at compile
             * time to the prefix followed by the callback text.
             */
            const val EXCEPTION_HANDLING_ACTION_OCCURRED = "${HANDLED_EXCEPTION}Action Occurred Callback"
        }

        object ExceptionAttributeKey{
            const val ACTION_OCCURRED_MODEL = "ActionOccurred Model"
            const val EXCEPTION_MESSAGE = "Exception message"

        }
    }

}
