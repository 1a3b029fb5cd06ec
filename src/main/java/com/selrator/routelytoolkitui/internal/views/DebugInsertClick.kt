/*
 * Hands the current output model to the input model's callback, then logs it; the model is read
 * through its shared reference at click time.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripInputModel
import com.selrator.routelytoolkitui.external.models.DebugConfigurableTripOutputModel
import kotlin.jvm.internal.Ref

internal class DebugInsertClick(
    private val model: DebugConfigurableTripInputModel,
    private val outputModel: Ref.ObjectRef<DebugConfigurableTripOutputModel>
) : Function1<Int, Unit> {
    override fun invoke(uniqueId: Int) {
        model.callback.invoke(
            outputModel.element
        )
        // Logged after the callback returns.
        Log.i("INSERT", outputModel.element.toString())
    }
}
