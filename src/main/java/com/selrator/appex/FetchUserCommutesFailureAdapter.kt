/*
 * Wraps a query listener so any Exception passed in goes to its onFailure.
 */
package com.selrator.appex

private class FetchUserCommutesFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
