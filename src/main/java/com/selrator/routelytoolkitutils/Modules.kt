/*
 * Wraps the toolkit utilities Koin module in a list.
 */
package com.selrator.routelytoolkitutils

import com.selrator.routelytoolkitutils.di.fetchToolkitUtilsModule

val utilsModule = listOf(fetchToolkitUtilsModule())
