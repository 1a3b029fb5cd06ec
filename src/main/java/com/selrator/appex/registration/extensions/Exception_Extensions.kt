package com.selrator.appex.registration.extensions

import kotlin.reflect.KClass

/**
 * Wraps a simple try/catch wherein the try code invokes method - that can throw exception from multiple
 * type - and catch merely notifies that exception to where it should be notified of.
 * To avoid catching any Exception, specify the classes using checked which include all the class
 * that may be used in the try, hence anything that may not be thrown in it.
 * An exception whose class is not in checked is rethrown.
 * In addition to the array of KClass, the block should return Generic Type associated or else we will
 * receive compile error
 *
 * Simple and much easier than having multi-catch that could look arguably ugly and unmaintainable
 */
fun <T> Exception.multiCatch(
    vararg checked: KClass<out Throwable>,
    block: (Exception) -> T
): T {
    // This matches the exact runtime class only. A subclass, such as FileNotFoundException for
    // IOException, is not matched and is rethrown unchanged.
    if (this::class in checked) return block(this) else throw this
}
