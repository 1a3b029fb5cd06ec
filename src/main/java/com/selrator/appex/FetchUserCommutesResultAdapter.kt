/*
 * Turns a UserCommutes listener into a function that delivers the value to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

private class FetchUserCommutesResultAdapter(func: ArityApp.QueryListener<UserCommutes>) :
    (UserCommutes) -> Unit by func::onResult
