/*
 * Click handler for the defer button: calls the model's callback and passes the model's
 * uniqueViewId as the id.
 */
package unnamed

import com.selrator.routelytoolkitui.external.models.ButtonModel

internal class PermissionViewDeferButtonClick(
    private val deferButtonModel: ButtonModel
) : Function0<Unit> {
    override fun invoke() {
        deferButtonModel.callback(deferButtonModel.uniqueViewId)
    }
}
