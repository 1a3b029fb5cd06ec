package com.selrator.routelytoolkitui.internal.views

import android.util.Log

internal class PreviewModelCallback : Function1<Int,Unit> {
    /**
     * Each call only logs "continue" at info level; p1 is unused.
     */
    override fun invoke(p1: Int) {
        Log.i("CALLBACK", "continue")
    }

}
