/*
 * Gathers the results of the internal di factory functions into two top-level lists: one for
 * configuration, and one for analogue plus recorder.
 */
package com.selrator.routelytoolkitconfigurationanalogue.external

import com.selrator.routelytoolkitconfigurationanalogue.internal.di.fetchAnalogueModule
import com.selrator.routelytoolkitconfigurationanalogue.internal.di.fetchConfigurationModule
import com.selrator.routelytoolkitconfigurationanalogue.internal.di.fetchRecorderModule

/**
 * Both lists are built together, once, when this file's top-level properties are first
 * initialized.
 */
val toolkitConfigurationModule = listOf(fetchConfigurationModule())
val analogueModules = listOf(fetchAnalogueModule(), fetchRecorderModule())
