package com.selrator.routelytoolkitui.internal.views

import android.util.Log

internal class PreviewModelCallback : Function1<Int,Unit> {
    /**
     * Each call only logs "continue" at info level; uniqueId is unused.
     */
    override fun invoke(uniqueId: Int) {
        Log.i("CALLBACK", "continue")
    }

}
