/*
 * A callback taking an Int id that only logs "continue" at info level and ignores the id.
 */
package com.selrator.routelytoolkitui.internal.views

import android.util.Log

internal class DarkPreviewModelCallback : Function1<Int,Unit> {
    override fun invoke(uniqueId: Int) {
        Log.i("CALLBACK", "continue")
    }
}
