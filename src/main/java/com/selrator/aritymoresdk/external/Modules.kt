package com.selrator.aritymoresdk.external

import com.selrator.aritymoresdk.internal.di.fetchMoreAnalogueModule
import com.selrator.aritymoresdk.internal.di.fetchMoreModule
import com.selrator.aritymoresdk.internal.di.fetchMoreUIModule
import org.koin.core.module.Module

// Use this list to set App specific dependencies

val moreModules: List<Module> = listOf(

    fetchMoreAnalogueModule(),
    fetchMoreModule(),
    fetchMoreUIModule()
)
