/*
 * An Android Binder that holds an object only weakly, so getReference returns null once that
 * object has been garbage-collected.
 */
package com.selrator.coreengine.obfuscated;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class WeakBinder extends Binder {
    private final WeakReference<Object> reference;

    public WeakBinder(Object reference) {
        this.reference = new WeakReference<Object>(reference);
    }

    public Object getReference() {
        return reference.get();
    }
}
