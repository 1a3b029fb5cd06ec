/*
 * Preview continue callback: logs "continue" under tag CALLBACK, ignoring the id.
 */
package unnamed

import android.util.Log

internal object PermissionViewDarkPreviewContinue : Function1<Int, Unit> {
    override fun invoke(uniqueId: Int) {
        Log.i("CALLBACK","continue")
    }
}
