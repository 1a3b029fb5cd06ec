/*
 * Groups six logging entry points in one object, each taking the caller's class name, method name
 * and message as separate strings.
 */
package com.selrator.appex.driving

object CELoggerWrapper {

    private const val DEFAULT_CLASS = "CE Logger"
    fun v(className: String, methodName: String, message: String) {
    }

    fun i(className: String, methodName: String, message: String) {
    }

    fun d(className: String, methodName: String, message: String) {
    }

    fun w(className: String, methodName: String, message: String) {
    }

    fun e(className: String, methodName: String, message: String) {
    }

    fun o(className: String, methodName: String, message: String) {
    }

}
