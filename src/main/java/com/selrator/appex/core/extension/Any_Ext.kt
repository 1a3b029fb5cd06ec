/*
 * Blocks the calling thread while polling a condition; after maxCycles+1 failed checks, each
 * followed by a sleep, it throws TimeoutException.
 */
package com.selrator.appex.core.extension

import java.util.concurrent.TimeoutException

fun waitUntil(
    interval: Long = 1000L,
    maxCycles: Int = 30,
    criteria: () -> Boolean
) {
    var counter = 0
    while (counter <= maxCycles && !criteria.invoke()) {
        Thread.sleep(interval)
        counter++
    }
    if (counter > maxCycles) {
        throw TimeoutException("waitUntil timed out")
    }
}
