/*
 * Preview later callback: logs "later" under tag CALLBACK, ignoring the id.
 */
package unnamed

import android.util.Log

internal object PermissionViewDarkPreviewLater : Function1<Int, Unit> {
    override fun invoke(uniqueId: Int) {
        Log.i("CALLBACK","later")
    }

}
