package com.selrator.routely.base

import com.selrator.routely.BuildConfig
import com.selrator.routely.enums.AppBuildVariant

/**
 * Tells whether the build is a release build or is set to target production.
 */
object Targeter {

    /**
     * True for the release build type, or for any build with TARGET_PROD set. It is evaluated
     * once, when the object is first initialized.
     */
    val isProduction: Boolean =
        (AppBuildVariant.RELEASE.buildVariant == BuildConfig.BUILD_TYPE) || BuildConfig.TARGET_PROD
}
