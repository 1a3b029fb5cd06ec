/*
 * Two build variants, used by SetupModel's optional buildType field.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external.enums.configuration

enum class BuildType { DEBUG, RELEASE }
