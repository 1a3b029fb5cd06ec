/*
 * Wraps a provider so calling this no-argument function runs its onArityShutdownCompleted.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

private class OptOutShutdownAdapter(func: ArityProvider) :
    () -> Unit by func::onArityShutdownCompleted
