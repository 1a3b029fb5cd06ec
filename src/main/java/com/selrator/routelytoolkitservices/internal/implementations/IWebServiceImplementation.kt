package com.selrator.routelytoolkitservices.internal.implementations

import com.selrator.routelytoolkitservices.internal.implementations.models.RequestModel

/**
 * Results come back through callbacks; failure's code and message are both nullable.
 */
interface IWebServiceImplementation {

    /**
     * this will send the data to given service request model
     */
    fun sendRequest(
        requestModel: RequestModel,
        success: (requestObject: Any) -> Unit,
        failure: (error: Int?, message: String?) -> Unit
    )

}
