/*
 * Wraps a query listener so an Exception passed in goes to its onFailure.
 */
package com.selrator.appex

private class SaveUserCommuteFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
