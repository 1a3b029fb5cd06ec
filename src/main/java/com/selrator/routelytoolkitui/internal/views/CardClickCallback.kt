/*
 * Turns a card click into a call to the model's cardCallback, passing that card's uniqueViewId.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.TripMapCardModel

internal class CardClickCallback(private val model: TripMapCardModel) : () -> Unit {
    override fun invoke() {
        model.cardCallback.invoke(model.uniqueViewId)
    }
}
