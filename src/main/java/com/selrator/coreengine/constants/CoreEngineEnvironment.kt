package com.selrator.coreengine.constants

/**
 * The environment in which the CoreEngine can run.
 */
enum class CoreEngineEnvironment {
    /**
     * Unlike CoreEngineMode, these constants carry no explicit value, only a name and an ordinal.
     */
    STAGING,
    PROD;
}
