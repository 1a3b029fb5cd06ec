/*
 * Enrollment check contract; AritySDKToolkit answers false when the provider throws.
 */
package com.selrator.routelytoolkitsdk.external

interface IAritySDKEnrollment {
    fun isOptedIn(): Boolean
}
