package com.selrator.routelytoolkitservices.internal.implementations

import com.selrator.routelytoolkitservices.internal.implementations.models.RequestModel

/**
 * Results come back through callbacks: success with the response, failure with a code and message.
 */
interface IWebServiceImplementation {

    /**
     * this will send the data to given service request model
     */
    fun sendRequest(
        requestModel: RequestModel,
        success: (requestObject: Any) -> Unit,
        failure: (error: Int, message: String) -> Unit
    )

}
