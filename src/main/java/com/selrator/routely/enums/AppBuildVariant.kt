/*
 * Names the two build variants, each paired with its lowercase variant text.
 */
package com.selrator.routely.enums

enum class AppBuildVariant(val buildVariant: String) {
	DEBUG(buildVariant = "debug"),
	RELEASE(buildVariant = "release")
}
