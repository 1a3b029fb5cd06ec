/*
 * Exposes a query listener's onFailure as a function that takes the Exception to report.
 */
package com.selrator.appex

private class SavePushNotificationsMappingFailureAdapter(func: ArityApp.QueryListener<*>) :
    (Exception) -> Unit by func::onFailure
