/*
 * Adapts a query listener so an Exception passed to this function reaches onFailure.
 */
package com.selrator.appex

private class FetchZipcodeMetricsFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
