/*
 * Exposes the provider's onArityShutdownCompleted as a no-argument function bound to that
 * provider.
 */
package com.selrator.appex

import com.selrator.appex.provider.ArityProvider

private class LogOutShutdownAdapter(func: ArityProvider) :
    () -> Unit by func::onArityShutdownCompleted
