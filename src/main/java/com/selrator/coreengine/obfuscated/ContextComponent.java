/*
 * Holds the Android Context passed at construction, for subclasses such as BarometerManager.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

abstract class ContextComponent {
    protected Context context;

    protected ContextComponent(Context context) {
        this.context = context;
    }
}
