/*
 * Callback contract whose single method hands an Int score to a lambda instead of returning it.
 */
package com.selrator.routely.core.callbackhandlers

interface IScoreReadyCallback {
    fun overallScoreCallback(callback: (Int) -> Unit)
}
