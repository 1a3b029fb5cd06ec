/*
 * Pairs one wording model with one icon model as a single value.
 */
package com.selrator.routelytoolkitui.external.models

data class WordingIconModel(
    val wordingModel: WordingModel, val iconModel: IconModel,
) : ViewCreatorBaseModel()
