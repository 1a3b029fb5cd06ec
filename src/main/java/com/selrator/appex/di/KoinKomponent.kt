/*
 * Lets implementers resolve dependencies from the shared Arity Koin instance instead of Koin's
 * global context, and throws ArityKoinNotStartedException when it has not been started.
 */
package com.selrator.appex.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface KoinKomponent : KoinComponent {
    @Throws(ArityKoinNotStartedException::class)
    override fun getKoin(): Koin {
        if (!ArityKoin.isInitialized) {
            throw ArityKoinNotStartedException()
        }
        return ArityKoin.instance.koin
    }
}
