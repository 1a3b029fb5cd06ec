/*
 * Defines internal key names whose string values equal their identifiers.
 */
package com.selrator.routelytoolkitutils.di

internal object Instances {

    internal const val ARITY_SDK_KEY = "ARITY_SDK_KEY"
    internal const val APP_ID = "APP_ID"
    internal const val VERSION_NAME = "VERSION_NAME"

}
