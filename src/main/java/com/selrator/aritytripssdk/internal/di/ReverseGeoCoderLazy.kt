/*
 * Defers the Koin scope lookup of a ReverseGeoCoder until invoke is called.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import org.koin.core.scope.Scope

internal class ReverseGeoCoderLazy(private val scope: Scope) : () -> ReverseGeoCoder{
        override fun invoke(): ReverseGeoCoder {
        return scope.get()
    }
}
