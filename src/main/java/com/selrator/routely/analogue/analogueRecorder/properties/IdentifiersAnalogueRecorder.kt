package com.selrator.routely.analogue.analogueRecorder.properties

import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import java.util.HashMap

/**
 * Identifiers custom properties that are returned to Amplitude demographics
 */
class IdentifiersAnalogueRecorder(private val appRepository: IAppRepository) {
    /**
     * Public function to extract identifier information
     *
     * @return HashMap<String, Any> of current identifiers set in the demographic.
     */
    fun currentIdentifiers(): HashMap<String, Any> = identifiersHashMap()

    /**
     * Private function to extract and define identifiers information
     *
     */
    private fun identifiersHashMap(): HashMap<String, Any> {
        // A new map is built per call, and the user model is read again each time, so values match
        // the repository at call time.
        val identifiers = HashMap<String, Any>()

        val coreUserModel = appRepository.coreUserModel

        // These keys reach the shared properties only when includeArityIdentifiers is true.
        identifiers["Org Id"] =
            coreUserModel.orgId

        identifiers["User Id"] =
            coreUserModel.userId

        identifiers["Device Id"] =
            coreUserModel.deviceId

        identifiers["Activation Code"] =
            coreUserModel.activationCode

        return identifiers
    }
}
