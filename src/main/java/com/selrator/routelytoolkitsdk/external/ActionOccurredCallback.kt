/*
 * No-op function object: accepts an AritySDKActionOccurredModel, does nothing, returns Unit.
 */
package com.selrator.routelytoolkitsdk.external

import com.selrator.routelytoolkitsdk.external.models.AritySDKActionOccurredModel

internal object ActionOccurredCallback :
    (AritySDKActionOccurredModel) -> Unit {

    override fun invoke(tripDetail: AritySDKActionOccurredModel): Unit = Unit
}
