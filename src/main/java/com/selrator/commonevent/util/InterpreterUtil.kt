package com.selrator.commonevent.util

import java.io.File

/**
 * Every call loads a new interpreter; the caller owns it and must close it.
 */
object InterpreterUtil {
    /**
     * Creates a SafeInterpreter object, which is responsible for running the local event detector model.
     * */

    fun createInterpreter(file: File) = SafeInterpreter(file)
}
