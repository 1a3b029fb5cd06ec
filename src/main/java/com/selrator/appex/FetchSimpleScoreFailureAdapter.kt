/*
 * Exposes a query listener's onFailure as an (Exception) -> Unit function, bound at construction.
 */
package com.selrator.appex

private class FetchSimpleScoreFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
